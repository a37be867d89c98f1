/*
 * Base for banner adapters whose network code is supplied by a subclass. handle starts the
 * full-screen timeout and asks the subclass to request an ad; the subclass then hands over its ad
 * view through addAdView and reports success or failure. Every outcome goes through notifyResult,
 * which stops the timeout and calls the core listener once, and only while the Activity is still
 * available and not finishing. Network IDs are read as named fields from the ration's JSON key.
 */
package com.altedex.doudizu.adp;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.altedex.doudizu.itl.DoudizuConfigInterface;
import com.altedex.doudizu.model.obj.Ration;
import com.altedex.doudizu.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class DoudizuBannerCustomEventPlatformAdapter extends DoudizuAdapter {
	/**
	 * Set by addAdView and passed to the core listener, so success is reported only after a view
	 * has been added.
	 */
	private ViewGroup adView = null;
	/**
	 * Re-entry guard for notifyResult, since getDoudizuActivity calls notifyResult when it cannot
	 * find an Activity.
	 */
	private boolean notifying = false;
	public DoudizuBannerCustomEventPlatformAdapter(DoudizuConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
		L.d("AdsMOGO SDK", "DoudizuBannerCustomEventPlatform start,name:" + ration.name);
	}

	@Override
	public void handle() {
		// The timer must be started before the request, so a network that never answers still
		// times out.
		startFullTimer();
		L.d("AdsMOGO SDK", "DoudizuBannerCustomEventPlatform startRequestBannerAd");
		startRequestBannerAd();
	}

	/**
	 * 广告平台不同SDK，调用此方法，由各自实现
	 */
	public abstract void startRequestBannerAd();

	/**
	 * 加入广告视图
	 * @param view 各广告平台的广告父容器
	 */
	public void addAdView(ViewGroup view) {
		L.d("AdsMOGO SDK","DoudizuBannerCustomEventPlatform adView:"+view);
		// Stored before the config check, so the failure reported below still carries the view.
		adView = view;
		// The ad view is wrapped to its content size and centered in a RelativeLayout parent.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		DoudizuConfigInterface adsMogoConfigInterface = (DoudizuConfigInterface) adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {
			notifyResult(false);
			return;
		}
		adsMogoConfigInterface.addMogoView(view, lp);
	}

	protected String getAdsPlatformName() {
		String adsPlatformName = "";
		if (getRation() != null) {
			adsPlatformName = getRation().name;
		}
		L.d("AdsMOGO SDK", "DoudizuBannerCustomEventPlatform getAdsPlatformName:" + adsPlatformName);
		return adsPlatformName;
	}

	protected Activity getDoudizuActivity() {
		L.d("AdsMOGO SDK", "DoudizuBannerCustomEventPlatform getDoudizuActivity");
		DoudizuConfigInterface adsMogoConfigInterface = (DoudizuConfigInterface) adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {
			notifyResult(false);
			return null;
		}
		WeakReference<Activity> activity = adsMogoConfigInterface.getActivityReference();
		if (activity == null) {
			notifyResult(false);
			return null;
		}
		Activity acy = activity.get();
		if (acy == null) {
			notifyResult(false);
			return null;
		}
		return acy;
	}
	
	protected void notifyAdsmogoAdRequestAdSuccess() {
		L.d("AdsMOGO SDK", "DoudizuBannerCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		// A success reported before addAdView is dropped, and the pending timeout is not stopped.
		if (adView != null) {
			notifyResult(true);
		}
	}

	protected void notifyAdsmogoAdRequestAdFail() {
		L.d("AdsMOGO SDK", "DoudizuBannerCustomEventPlatform notifyAdsmogoAdRequestAdFail");
		notifyResult(false);
	}

	private void notifyResult(boolean success) {
		// getDoudizuActivity() 取不到 Activity 时会再次调用本方法，防止无限递归
		if (notifying) {
			return;
		}
		notifying = true;
		// Stops the timeout even when no result reaches the listener below.
		shoutdownTimer();
		Activity acy = getDoudizuActivity();
		notifying = false;
		// No result is sent when the Activity is gone or finishing.
		if(acy != null){
			if(!acy.isFinishing()){
				if (adsMogoCoreListener != null) {
					if (success == false) {
						adsMogoCoreListener.requestAdFail(adView);
					} else {
						adsMogoCoreListener.requestAdSuccess(adView, getRation().type);
					}
					// Clearing the listener makes the first outcome final; later success, failure
					// or timeout calls report nothing.
					adsMogoCoreListener = null;
				}
			}
		}
	}

	public String getAPPID_1() {
		L.d("AdsMOGO SDK", "DoudizuBannerCustomEventPlatform getAPPID_1");
		return getConfigValue("APPID-1");
	}

	public String getAPPID_2() {
		L.d("AdsMOGO SDK", "DoudizuBannerCustomEventPlatform getAPPID_2");
		return getConfigValue("APPID-2");
	}

	private String getConfigValue(String key) {
		L.d("AdsMOGO SDK", "DoudizuBannerCustomEventPlatform getAPPID");
		String value = "";
		try {
			// Any error gives an empty string: a null key, invalid JSON or a missing field.
			// Example: a key of {"APPID-1":"x"} gives "x" from getAPPID_1 and "" from getAPPID_2.
			JSONObject json = new JSONObject(getRation().key);
			value = json.getString(key);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "CustomEventPlatform getAPPID error:" + e.getMessage());
		}
		return value;
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : " + getAdsPlatformName() + " time out");
		// A timeout counts as a failure.
		notifyResult(false);
	}

	@Override
	public void finish() {}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void clearCache() {
		L.d("AdsMOGO SDK", "DoudizuBannerCustomEventPlatform onFinishClearCache");
		// Removes the adapter from the shared list before the subclass cleans up.
		super.clearCache();
		onFinishClearCache();
	}

	/**
	 * 各广告平台实现此方法，流程结束，调用此方法做清理
	 */
	public abstract void onFinishClearCache();
}
