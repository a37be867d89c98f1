/*
 * Callbacks that the app gives an interstitial: init, shown screens, clicks, closes and stale ads,
 * plus answers for the close button and for staleness.
 */
package com.altedex.doudizu.itl;

import android.view.View;

import com.altedex.doudizu.adp.DoudizuCustomEventPlatformEnum;
import com.altedex.doudizu.adp.DoudizuInterstitialCustomEventPlatformAdapter;

public interface DoudizuInterstitialListener {
	View onInterstitialGetView();

	boolean onInterstitialClickCloseButton();

	/** Returning false lets the interstitial refresh. */
	boolean onInterstitialStaleDated(String adPlatForm);

	void onInterstitialRealClickAd(String adType);

	void onInterstitialClickAd(String adPlatForm);

	void onInterstitialCloseAd(boolean isAutomaticClosing);

	void onInitFinish();

	/**
	 * Asked for rations of the custom event kind; returns the adapter class that is built for that
	 * ration.
	 */
	Class<? extends DoudizuInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(DoudizuCustomEventPlatformEnum platform);

	void onShowInterstitialScreen(String adPlatForm);
}
