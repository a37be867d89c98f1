/*
 * Fetches one banner ad for an API ration and shows it: run() builds the request URL from the
 * ration key and device details, fetches it, lets the callback adapter parse the answer into its
 * adData, then builds a small HTML page linking to the ad and posts the WebView creation and the
 * success report to the UI thread. The network part runs on the calling thread, so the task
 * belongs on a worker thread.
 */
package com.altedex.doudizu.adp.anmob;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.altedex.doudizu.controller.adsmogoconfigsource.ConfigCallService;
import com.altedex.doudizu.model.obj.APIAd;
import com.altedex.doudizu.model.obj.Ration;
import com.altedex.doudizu.util.GetUserInfo;
import com.altedex.doudizu.util.L;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

/** Asks the ad API for a banner and shows it in the adapter's WebView. */
final class AdRequestTask implements Runnable {
	private final APIAdapter adapter;
	private final APIAdapter callback;
	private final Ration ration;

	AdRequestTask(APIAdapter adapter, APIAdapter callback, Ration ration) {
		this.adapter = adapter;
		this.callback = callback;
		this.ration = ration;
	}

	@Override
	public void run() {
		Activity activity = adapter.activity;
		try {
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			// Values that need phone permissions (imei, imsi, network, operator, cell, lac, phone number) stay empty.
			String url = String.format(APIAdapter.adUrl, enc(ration.key), "320", "50", "",
					enc(GetUserInfo.getIDByMAC(activity)), enc(adapter.version), "", "", "", enc(Build.MANUFACTURER),
					enc(Build.MODEL), enc(Build.VERSION.RELEASE), metrics.widthPixels, metrics.heightPixels,
					enc(Locale.getDefault().getLanguage()), enc(APIAdapter.userAgent), "", "",
					GetUserInfo.getSDcardPath().length() > 0 ? "1" : "0", metrics.density,
					enc(GetUserInfo.getPackageName(activity)), "", enc(androidId));
			// get() returns null unless the answer is 200; an I/O failure skips parsing and
			// reports the request as failed.
			callback.parseAdJson(ConfigCallService.get(url));
		} catch (IOException e) {
			L.e("AdsMOGO SDK", "API request error:" + e);
			callback.notifyResult(false, null);
			return;
		}
		final APIAd ad = callback.adData;
		// Without a parsed ad this task shows nothing and reports nothing.
		if (ad == null) {
			return;
		}
		callback.sessionId = ad.id;
		// The page is only the link: an image filling the view when the ad has one, else the ad's
		// text.
		final String html = "<html><body style=\"margin:0;padding:0\"><a href=\"" + ad.link_Url + "\">"
				+ (TextUtils.isEmpty(ad.img) ? ad.text : "<img src=\"" + ad.img + "\" width=\"100%\" height=\"100%\"/>")
				+ "</a></body></html>";
		// WebView creation and the success report go to the UI thread, which WebView requires.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.createBannerWebView(html);
				callback.notifyResult(true, callback.webView);
			}
		});
	}

	/**
	 * Encodes as UTF-8, a null value as empty; for example "Play more cards" becomes
	 * "Play+more+cards".
	 */
	private static String enc(String value) throws IOException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}
}
