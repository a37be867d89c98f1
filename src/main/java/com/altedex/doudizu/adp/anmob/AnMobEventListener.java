/*
 * Turns actions raised inside the ad WebView into Android intents started from the adapter's
 * activity. The handlers cover downloads, app and Weibo launches, dialing, mail, SMS and browsers.
 * Most report the click through the adapter, which counts it and sends the first-click event.
 * Several fall back to a plain VIEW intent on the URL when the primary launch throws.
 * completeAction is called on success paths, and in downloadApp and openInnerBrowser before the
 * launch is tried.
 */
package com.altedex.doudizu.adp.anmob;

import android.admore.mobile.lite.SZEventListener;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.altedex.doudizu.av.DoudizuWebView;
import com.altedex.doudizu.controller.SendClickSingleton;
import com.altedex.doudizu.controller.service.UpdateService;
import com.altedex.doudizu.util.L;

final class AnMobEventListener extends SZEventListener {
	final APIAdapter adapter;

	public AnMobEventListener(APIAdapter anMobAdapter, Context context, WebView webView) {
		super(context, webView);
		adapter = anMobAdapter;
	}

	@Override
	public void downloadApp(String appUrl, String appName, String packageName) {
		L.d("AdsMOGO SDK", "downloadApp:>" + appUrl);
		if (!TextUtils.isEmpty(appUrl)) {
			completeAction();
			if (adapter.configData.getDownloadIsShowDialog()) {
				
				String msg = "Are you sure you want to download?";
				String title = "Message";
				String ok = "OK";
				String cancel = "Cancel";
				// Dialog texts switch to Chinese when the country code is cn in any letter case;
				// otherwise English is used.
				if (adapter.configCenter.getCountryCode().equalsIgnoreCase("cn")) {
					title = "提示";
					msg = "确定要下载吗?";
					ok = "确认";
					cancel = "取消";
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
				builder.setMessage(msg)
				.setTitle(title)
				.setPositiveButton(ok,
						new DownloadConfirmListener(this, appUrl))
				.setNegativeButton(cancel,
						new DownloadCancelListener(this));
				// The created dialog is discarded; show() builds and shows its own.
				builder.create();
				builder.show();
			}
			else 
			{
				try {
					Intent intent = new Intent(adapter.activity, UpdateService.class);
					intent.putExtra("mogo_title", "APK");
					intent.putExtra("mogo_link", appUrl);
					intent.putExtra("aduuValidaction", "3");
					adapter.activity.startService(intent);
					adapter.reportClick();
				} catch (Exception e) {
					L.e("AdsMOGO SDK",
							"adsmogo not UpdateService");
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(appUrl));
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				}
			}
		} else {
			L.e("AdsMOGO SDK", "downloadApp url is null");
		}
	}

	@Override
	public void launchApp(String appUri, String appUrl) 
	{
		L.d("AdsMOGO SDK", "launchApp:" + appUrl);
		try {
			Uri uri = Uri.parse(appUri);
			Intent intent = new Intent("android.intent.action.VIEW",
					uri);
			adapter.activity.startActivity(intent);
			completeAction();
		} catch (Exception e) {
			try {
				Intent browserIntent = new Intent();
				browserIntent.setAction("android.intent.action.VIEW");
				browserIntent.setData(Uri.parse(appUrl));
				adapter.activity.startActivity(browserIntent);
			} catch (Exception browserException) {
			}
		}
		adapter.reportClick();
	}

	@Override
	public void launchWeiboApp(boolean succ, String url) {
		L.d("AdsMOGO SDK", "launchWeiboApp");
		if (succ) {
			completeAction();
		} else {
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				adapter.activity.startActivity(intent);
			} catch (Exception e) {
			}
		}
		adapter.reportClick();
	}

	@Override
	public void makeCall(String phoneNumber) {
		L.d("AdsMOGO SDK", "makeCall");
		try {
			Intent intent = new Intent("android.intent.action.DIAL", Uri
					.parse("tel:" + phoneNumber));
			// Only this handler adds NEW_TASK to its intent.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.activity.startActivity(intent);
			adapter.reportClick();
			completeAction();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Can't call");
		}
	}

	@Override
	public void openExternalBrowser(String url) {
		L.d("AdsMOGO SDK", "openExternalBrowser:" + url);
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));
			adapter.activity.startActivity(intent);
			adapter.reportClick();
			completeAction();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Cannot  openExternalBrowser");
		}
	}

	@Override
	public void openInnerBrowser(String url) {
		L.d("AdsMOGO SDK", "openInnerBrowser");
		if (!TextUtils.isEmpty(url)) {
			completeAction();
			SendClickSingleton.getInstance();
			String hashKey = toString();
			try {
				Intent intent = new Intent(adapter.activity,
						DoudizuWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", url);
				SendClickSingleton.getAdapterMap().put(hashKey, adapter);
				bundle.putString("sendClickSingleton", hashKey);
				intent.putExtras(bundle);
				adapter.activity.startActivity(intent);
			} catch (Exception e) {
				SendClickSingleton.getAdapterMap().remove(hashKey);
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				adapter.activity.startActivity(intent);
				adapter.reportClick();
			}
		} else {
			L.e("AdsMOGO SDK", "downloadApp url is null");
		}
	}

	@Override
	public void sendMail(String mail, String title, String content) {
		L.d("AdsMOGO SDK", "sendMail");
		try {
			// The recipient goes in a one-element array, the form EXTRA_EMAIL takes, and the
			// rfc822 type narrows the chooser to apps handling mail.
			Intent intent = new Intent("android.intent.action.SEND");
			String recipients[] = new String[1];
			recipients[0] = mail;
			intent.putExtra("android.intent.extra.SUBJECT", title);
			intent.putExtra("android.intent.extra.TEXT", content);
			intent.putExtra("android.intent.extra.EMAIL", recipients);
			intent.setType("message/rfc822");
			adapter.activity.startActivity(intent);
			adapter.reportClick();
			completeAction();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Cannot  sendMail");
		}
	}

	@Override
	public void sendSMS(String phone, String content) {
		L.d("AdsMOGO SDK", "sendSMS");
		try {
			// SENDTO with an smsto: URI opens a messaging app with the text prefilled under
			// sms_body; on failure it only logs, so no click is counted.
			Intent intent = new Intent("android.intent.action.SENDTO",
					Uri.parse("smsto:" + phone));
			intent.putExtra("sms_body", content);
			adapter.activity.startActivity(intent);
			adapter.reportClick();
			completeAction();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Cannot send a message");
		}
	}
}
