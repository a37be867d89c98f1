/*
 * Loads and shows an AdMob interstitial for a ration, with the ration key as ad unit id: handle()
 * starts the load, and the listener turns AdMob's loaded, opened, clicked and closed callbacks
 * into the base adapter's reports. showInterstitialAd() shows only an ad that has finished
 * loading, and clearCache() drops it so a later handle() makes a fresh one.
 */
package com.altedex.doudizu.adp.sdk;

import android.app.Activity;

import com.altedex.doudizu.adp.DoudizuAdapter;
import com.altedex.doudizu.itl.DoudizuConfigInterface;
import com.altedex.doudizu.model.obj.Ration;
import com.altedex.doudizu.util.L;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

/**
 * The AdMob interstitial of a type-1 ration, whose key is the ad unit id.
 */
public class GoogleServiceInterstitialAdMobAdapter extends DoudizuAdapter {
	private InterstitialAd interstitialAd;
	/**
	 * One listener shared by every InterstitialAd this adapter makes.
	 */
	private final AdListener adListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			L.d("AdsMOGO SDK", "AdMob interstitial loaded");
			sendInterstitialRequestResult(true);
		}

		@Override
		public void onAdOpened() {
			sendInterstitialShowSucceed();
		}

		@Override
		public void onAdClicked() {
			sendInterstitialClickCount();
		}

		@Override
		public void onAdClosed() {
			sendInterstitialCloseed(false);
		}
	};

	public GoogleServiceInterstitialAdMobAdapter(DoudizuConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	public void handle() {
		// The timer starts before the early returns below, so it runs even when no activity is
		// left to load the ad in.
		startFullTimer();
		DoudizuConfigInterface configInterface = (DoudizuConfigInterface) adsMogoConfigInterfaceReference.get();
		// The config interface and the activity are held weakly; if either is gone the request is
		// dropped.
		if (configInterface == null) {
			return;
		}
		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}
		Activity activity = activityReference.get();
		if (activity == null) {
			return;
		}
		L.d("AdsMOGO SDK", "AdMob interstitial request, ad unit:" + getRation().key);
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(getRation().key);
		interstitialAd.setAdListener(adListener);
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public void showInterstitialAd() {
		super.showInterstitialAd();
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "AdMob interstitial time out");
		sendInterstitialRequestResult(false);
	}

	public void clearCache() {
		super.clearCache();
		interstitialAd = null;
	}

	public Ration click() {
		return null;
	}

	public void finish() {
		L.d("AdsMOGO SDK", "AdMob interstitial Finished");
		adsMogoCoreListener = null;
	}
}
