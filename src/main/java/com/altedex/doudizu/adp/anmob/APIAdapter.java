/*
 * Requests a banner ad from a web API, renders HTML in a WebView and reports clicks back. handle
 * checks that the config, activity, scheduler and config center exist and that the ad type is 2.
 * It then arms a timeout, sizes a 320 by 50 banner, reads the WebView user agent and schedules an
 * AdRequestTask. notifyResult stops the timer and hands success or failure to the core listener
 * once, then drops the listener so later results are ignored. Clicks from AnMobEventListener or
 * the inner browser end in reportClick, which counts each click but sends the event report only
 * for the first.
 */
package com.altedex.doudizu.adp.anmob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.altedex.doudizu.adp.DoudizuAdapter;
import com.altedex.doudizu.av.DoudizuWebView;
import com.altedex.doudizu.controller.DoudizuCore;
import com.altedex.doudizu.controller.SendClickSingleton;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigCenter;
import com.altedex.doudizu.itl.DoudizuConfigInterface;
import com.altedex.doudizu.model.obj.APIAd;
import com.altedex.doudizu.model.obj.Extra;
import com.altedex.doudizu.model.obj.Ration;
import com.altedex.doudizu.util.DoudizuScheduler;
import com.altedex.doudizu.util.DoudizuScreenCalc;
import com.altedex.doudizu.util.L;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class APIAdapter extends DoudizuAdapter {
	Activity activity;
	String version = "1.0.1";
	WebView webView;
	private boolean clicked = false;
	DoudizuConfigCenter configCenter;
	DoudizuConfigInterface configInterface;
	/**
	 * One worker thread shared by all instances, used to send click event reports.
	 */
	public static final ScheduledExecutorService scheduledExecutor = Executors
			.newScheduledThreadPool(1);
	String sessionId;
	APIAd adData;
	Extra configData;
	private double bannerWidth;
	private double bannerHeight;
	private double density;
	/**
	 * Held only briefly inside handle to read the default user agent.
	 */
	private static WebView uaWebView = null;
	
	static String adUrl = "http://api.adsmogo.net/ad.mh?appid=%s&width=%s&height=%s&imei=%s&mac=%s&v=%s&imsi=%s&net=%s&mno=%s&manu=%s&device=%s&os=%s&screen_w=%s&screen_h=%s&la=%s&ua=%s&cell=%s&lac=%s&sd=%s&desity=%s&pkg=%s&pn=%s&androidid=%s";
	/** API上传点击统计 */
	static String eventUrl = "http://api.adsmogo.net/Event.mh?type=%s&appid=%s&sessionid=%s";
	/**
	 * Shared across instances and overwritten by every handle call that gets that far.
	 */
	static String userAgent = "";

	public APIAdapter(DoudizuConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	/**
	 * A missing key gives an empty string instead of an exception.
	 */
	private static String getJsonString(JSONObject object, String key) {
		String result = "";
		try {
			if (object.has(key))
				result = object.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Registers this adapter under its toString key so the web view activity can find it through
	 * the bundle. If the launch fails, the entry is removed, the system viewer opens the URL
	 * instead and the click is reported at once.
	 */
	void openInnerBrowser(Context context, String url) {
		SendClickSingleton.getInstance();
		String hashKey = toString();
		try {
			SendClickSingleton.getAdapterMap().put(hashKey, this);
			Intent intent = new Intent(context, DoudizuWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", url);
			bundle.putString("sendClickSingleton", hashKey);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} catch (Exception e) {
			SendClickSingleton.getAdapterMap().remove(hashKey);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
			reportClick();
		}
	}

	/**
	 * Fills adData from the response, where absent fields become empty strings or 0. Only empty
	 * input or malformed JSON reports failure here; a successful parse notifies nothing.
	 */
	void parseAdJson(String json) {
		if (TextUtils.isEmpty(json)) {
			L.w("AdsMOGO SDK", "API request Fail at json is null");
			notifyResult(false, null);
			return;
		}
		try {
			JSONObject object = new JSONObject(json);
			adData = new APIAd();
			adData.setId(getJsonString(object, "sid"));
			adData.setText(getJsonString(object, "ad_text"));
			adData.setImg(getJsonString(object, "ad_img"));
			adData.setLink_Url(getJsonString(object, "link_url"));
			adData.setApk(getJsonString(object, "apk"));
			adData.setType(getJsonInt(object, "ad_type"));
			adData.setLink_Type(getJsonInt(object, "link_type"));
		} catch (JSONException e) {
			L.w("AdsMOGO SDK", "API analysis json Fail :" + e);
			notifyResult(false, null);
		}
	}

	/**
	 * Missing keys and values that cannot be read as an int give 0.
	 */
	static int getJsonInt(JSONObject object, String key) {
		int result = 0;
		try {
			if (object.has(key))
				result = object.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	void createBannerWebView(String html) {
		if (activity == null) return;
		L.d("AdsMOGO SDK", "Serving API type: banner");
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new BannerWebViewClient(this));
		new AnMobEventListener(this, activity, webView);
	}

	void notifyResult(boolean succ, ViewGroup vp) 
	{
		// The timer is shut down before the activity check, so this happens even when the result
		// is dropped.
		shoutdownTimer();
		if(activity == null || activity.isFinishing()) return;
		
		if(adsMogoCoreListener == null) return;
		if(!succ) {
			adsMogoCoreListener.requestAdFail(vp);
		}
			
		else
			adsMogoCoreListener.requestAdSuccess(vp, NETWORK_TYPE_API, (int)bannerWidth, (int)bannerHeight);
		// Clearing the listener makes the first result final; a later timeout or failure returns
		// at the null check above.
		adsMogoCoreListener = null;
	}

	public final void reportClick()
	{
		DoudizuCore core = (DoudizuCore) this.adsMogoCoreReference.get();
		if (core != null){
			core.countClick(getRation());
		}
		
		// countClick runs on every click, but the event report of type "2" is queued only once per
		// adapter.
		if(clicked) return;
		clicked = true;
		//第一次点击
		scheduledExecutor.schedule(new EventReportTask(this, "2", sessionId, adData.id), 0,
				TimeUnit.MILLISECONDS);
	}


	public void clearCache() {
		if (this.webView != null) {
			this.webView.clearView();
			this.webView = null;
		}
	}

	public Ration click() {
		return null;
	}

	public void finish() {
		L.d("AdsMOGO SDK", "API Finished");
		adsMogoCoreListener = null;
		
	}





	public void handle() {
		configInterface = (DoudizuConfigInterface) this.adsMogoConfigInterfaceReference
				.get();
		if (configInterface == null) {
			return;
		}
		WeakReference<Activity> activityReference = this.configInterface
				.getActivityReference();
		if (activityReference == null) {
			return;
		}
		this.activity = activityReference.get();
		if (this.activity == null) {
			return;
		}
		DoudizuScheduler scheduler = configInterface.getScheduler();
		if (scheduler == null) {
			return;
		}
		this.configCenter = this.configInterface.getDoudizuConfigCenter();
		if (this.configCenter == null) {
			return;
		}
		// Only ad type 2 is served; any other type fails at once, before a timer is armed.
		if (this.configCenter.getAdType() != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyResult(false, null);
			return;
		}
		
		// Allows 8000 ms beyond the base TIMEOUT_TIME for this request.
		startTimer(TIMEOUT_TIME + 8000);
		density = DoudizuScreenCalc.getDensity(activity);
		// The banner is 320 by 50 before density conversion, and these sizes are passed to the
		// listener on success.
		this.bannerHeight = DoudizuScreenCalc.convertToScreenPixels(50, density);
		this.bannerWidth = DoudizuScreenCalc.convertToScreenPixels(320, density);
		

		configData = this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
		
		// A throwaway WebView is created only to read the default user agent, then released.
		uaWebView = new WebView(this.activity);
		userAgent = activity == null ? "" : uaWebView.getSettings().getUserAgentString();
		uaWebView = null;
		// A true return from schedule is reported as a failed request.
		if(scheduler.schedule(new AdRequestTask(this,this,this.getRation()), 0, TimeUnit.SECONDS)) {
			notifyResult(false, null);
		}
	}

	/**
	 * Treats page completion as a click.
	 */
	public void onPageComplete() {
		this.reportClick();
	}

	/**
	 * Passes the current WebView, which may be null, along with the failure.
	 */
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "API time out");
		notifyResult(false, this.webView);
	}
	

}
