package com.altedex.doudizu.model;

/**
 * The adapter classes of one ad platform, per ad form. A type of 0 names the SDK adapter, 1 the
 * API adapter, 2 either, 3 a custom event platform.
 */
public class PlatformInfo {
	public int bannerType;
	public String bannerApiAdapter;
	public String bannerSdkAdapter;
	public int interstitialType;
	public String interstitialApiAdapter;
	public String interstitialSdkAdapter;
	public int videoType;
	public String videoApiAdapter;
	public String videoSdkAdapter;
	public int splashType;
	public String splashApiAdapter;
	public String splashSdkAdapter;
	public int sdkSwitch;
	public int videoSdkSwitch;
}
