/*
 * A process-wide singleton that holds one default interstitial. The static setters store the app
 * key, the activity and the manual-refresh flag. initDefaultInterstitial reads them when it builds
 * the interstitial, so they must be called first. The show call and the accessors then work on
 * that instance.
 */
package com.altedex.doudizu.itl;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the default interstitial, created from the defaults set before initDefaultInterstitial.
 */
public class DoudizuInterstitialManager {
	private static boolean defaultInitManualRefresh = false;
	private static String defaultInitAppKey;
	/**
	 * Weakly held, so the manager does not keep the activity alive; setInitActivity must run
	 * before initDefaultInterstitial reads it.
	 */
	private static WeakReference<Activity> initActivity;
	private static DoudizuInterstitialManager instance;
	private DoudizuInterstitialCore defaultInterstitial;

	public static void setDefaultInitManualRefresh(boolean manualRefresh) {
		defaultInitManualRefresh = manualRefresh;
	}

	public static void setDefaultInitAppKey(String appKey) {
		defaultInitAppKey = appKey;
	}

	public static void setInitActivity(Activity activity) {
		initActivity = new WeakReference<Activity>(activity);
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized DoudizuInterstitialManager shareInstance() {
		if (instance == null) {
			instance = new DoudizuInterstitialManager();
		}
		return instance;
	}

	/** Without manual refresh the new interstitial asks for an ad at once. */
	public void initDefaultInterstitial() {
		defaultInterstitial = new DoudizuInterstitialCore(initActivity.get(), defaultInitAppKey);
		if (!defaultInitManualRefresh) {
			defaultInterstitial.refreshAd();
		}
	}

	public boolean containDefaultInterstitia() {
		return defaultInterstitial != null;
	}

	public DoudizuInterstitialCore defaultInterstitial() {
		return defaultInterstitial;
	}

	/**
	 * Requires initDefaultInterstitial to have run first.
	 */
	public void defaultInterstitialShow(boolean waitForLoad) {
		defaultInterstitial.show(waitForLoad);
	}
}
