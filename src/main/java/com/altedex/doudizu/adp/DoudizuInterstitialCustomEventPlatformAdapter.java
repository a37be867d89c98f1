/*
 * Base for interstitial adapters that leave the actual request and show to a subclass while
 * keeping the shared reporting and a close timeout. handle starts the full timer and asks the
 * subclass to request an ad. The subclass then calls the protected notify methods, which pass
 * request, show, click and close results to the inherited send methods. A successful show arms a
 * 90-second Timer that reports a close if none arrives. An explicit close, or the timer firing
 * through CloseTimerTask, cancels that timer first. App IDs come from the ration's key field,
 * parsed as JSON.
 */
package com.altedex.doudizu.adp;

import android.app.Activity;

import com.altedex.doudizu.itl.DoudizuConfigInterface;
import com.altedex.doudizu.model.obj.Ration;
import com.altedex.doudizu.util.L;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONObject;

public abstract class DoudizuInterstitialCustomEventPlatformAdapter extends DoudizuAdapter {
	/**
	 * Pending close timeout, armed by a successful show and cleared by stopCloseTimer; null
	 * otherwise.
	 */
	private Timer closeTimer = null;


	public DoudizuInterstitialCustomEventPlatformAdapter(DoudizuConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
		L.d("AdsMOGO SDK", "DoudizuInterstitialCustomEventPlatform start,name:" + ration.name);
	}

	/**
	 * Parses the ration key as a JSON object on each call and returns the string under key. Any
	 * failure, such as a missing key or text that is not JSON, yields an empty string.
	 */
	private String getConfigValue(String key) {
		L.d("AdsMOGO SDK", "DoudizuInterstitialCustomEventPlatform getAPPID");
		String value = "";
		try {
			value = new JSONObject(getRation().key).getString(key);
			return value;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "CustomEventPlatform getAPPID error:" + e.getMessage());
		}
		return value;
	}
	
	/**
	 * Package-private so CloseTimerTask can call it. Repeated calls do nothing once the field is
	 * null.
	 */
	final void stopCloseTimer(){
		L.d("AdsMOGO SDK", "DoudizuInterstitialCustomEventPlatform shoutdownColseedTimer");
		if (closeTimer != null) {
			closeTimer.cancel();
			closeTimer = null;
		}
	}
	public void clearCache() {
		L.d("AdsMOGO SDK", "DoudizuInterstitialCustomEventPlatform onFinishClearCache");
		super.clearCache();
		onFinishClearCache();
	}

	public Ration click() {
		return null;
	}

	public void finish() {
	}

	public String getAPPID_1() {
		L.d("AdsMOGO SDK", "DoudizuInterstitialCustomEventPlatform getAPPID_1");
		return getConfigValue("APPID-1");
	}

	public String getAPPID_2() {
		L.d("AdsMOGO SDK", "DoudizuInterstitialCustomEventPlatform getAPPID_2");
		return getConfigValue("APPID-2");
	}
	
	protected String getAdsPlatformName(){
		String adsPlatTypeStr = "";
		if (getRation() != null) {
			adsPlatTypeStr = getRation().name;
		}
		L.d("AdsMOGO SDK", "DoudizuInterstitialCustomEventPlatform getAdsPlatformName:" + adsPlatTypeStr);
		return adsPlatTypeStr;
	}
	
	protected Activity getCurrActivity() {
		L.d("AdsMOGO SDK", "DoudizuInterstitialCustomEventPlatform getDoudizuActivity");
		Activity currActivity = null;
		// Any link in this chain may be gone, so each missing one returns null instead of
		// throwing.
		DoudizuConfigInterface configImplInterface = (DoudizuConfigInterface) adsMogoConfigInterfaceReference.get();
		if (configImplInterface == null) {
			return null;
		}
		WeakReference<Activity> activityReference = configImplInterface.getActivityReference();
		if (activityReference == null) {
			return null;
		}
		currActivity = activityReference.get();
		if (currActivity == null) {
			return null;
		}
		return currActivity;
	}

	public void handle() {
		startFullTimer();
		L.d("AdsMOGO SDK", "DoudizuInterstitialCustomEventPlatform startRequestInterstitialAd");
		startRequestInterstitialAd();
	}
	
	protected void notifyAdsmogoAdClicked() {
		L.d("AdsMOGO SDK", "DoudizuInterstitialCustomEventPlatform notifyAdsmogoAdClicked");
		sendInterstitialClickCount();
	}
	
	protected void notifyAdsmogoAdCloseed() {
		L.d("AdsMOGO SDK", "DoudizuInterstitialCustomEventPlatform notifyAdsmogoAdCloseed");
		stopCloseTimer();
		sendInterstitialCloseed(false);
	}

	protected void notifyAdsmogoAdRequestAdFail()
	{
		L.d("AdsMOGO SDK", "DoudizuInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdFail");
		sendInterstitialRequestResult(false);
	}

	protected void notifyAdsmogoAdRequestAdSuccess()
	{
		L.d("AdsMOGO SDK", "DoudizuInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		sendInterstitialRequestResult(true);
	}
	
	protected void notifyAdsmogoAdShowSuccess()
	{
		sendInterstitialShowSucceed();
		L.d("AdsMOGO SDK", "DoudizuInterstitialCustomEventPlatform startColseedTimer");
		// Cancelling an earlier timer first keeps at most one pending close per adapter if show
		// succeeds twice.
		stopCloseTimer();
		closeTimer = new Timer();
		// 90 * 1000 ms: if no close arrives within 90 seconds, CloseTimerTask stops the timer and
		// reports one.
		closeTimer.schedule(new CloseTimerTask(this), 90*1000);
	}

	public abstract void onFinishClearCache();

	public void requestTimeOut() {
		// After the parent's handling, a timeout is reported as a failed request.
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : " + getAdsPlatformName() + " time out");
		sendInterstitialRequestResult(false);
	}
	
	public void showInterstitialAd() {
		L.d("AdsMOGO SDK", "DoudizuInterstitialCustomEventPlatform startShowInterstitialAd");
		super.showInterstitialAd();
		startShowInterstitialAd();
	}
	
	public abstract void startRequestInterstitialAd();
	
	public abstract void startShowInterstitialAd();
}
