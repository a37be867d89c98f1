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
			Uri localUri = Uri.parse(appUri);
			Intent localIntent1 = new Intent("android.intent.action.VIEW",
					localUri);
			adapter.activity.startActivity(localIntent1);
			completeAction();
		} catch (Exception localException1) {
			try {
				Intent localIntent2 = new Intent();
				localIntent2.setAction("android.intent.action.VIEW");
				localIntent2.setData(Uri.parse(appUrl));
				adapter.activity.startActivity(localIntent2);
			} catch (Exception localException2) {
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
				Intent local1 = new Intent();
				local1.setAction("android.intent.action.VIEW");
				local1.setData(Uri.parse(url));
				adapter.activity.startActivity(local1);
			} catch (Exception localException) {
			}
		}
		adapter.reportClick();
	}

	@Override
	public void makeCall(String phoneNumber) {
		L.d("AdsMOGO SDK", "makeCall");
		try {
			Intent localIntent = new Intent("android.intent.action.DIAL", Uri
					.parse("tel:" + phoneNumber));
			localIntent.addFlags(268435456);
			adapter.activity.startActivity(localIntent);
			adapter.reportClick();
			completeAction();
		} catch (Exception localException) {
			L.e("AdsMOGO SDK", "Can't call");
		}
	}

	@Override
	public void openExternalBrowser(String url) {
		L.d("AdsMOGO SDK", "openExternalBrowser:" + url);
		try {
			Intent localIntent = new Intent();
			localIntent.setAction("android.intent.action.VIEW");
			localIntent.setData(Uri.parse(url));
			adapter.activity.startActivity(localIntent);
			adapter.reportClick();
			completeAction();
		} catch (Exception localException) {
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
				Intent localIntent = new Intent(adapter.activity,
						DoudizuWebView.class);
				Bundle localBundle = new Bundle();
				localBundle.putString("link", url);
				SendClickSingleton.getAdapterMap().put(hashKey, adapter);
				localBundle.putString("sendClickSingleton", hashKey);
				localIntent.putExtras(localBundle);
				adapter.activity.startActivity(localIntent);
			} catch (Exception localException) {
				SendClickSingleton.getAdapterMap().remove(hashKey);
				Intent localIntent = new Intent();
				localIntent.setAction("android.intent.action.VIEW");
				localIntent.setData(Uri.parse(url));
				adapter.activity.startActivity(localIntent);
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
			Intent localIntent = new Intent("android.intent.action.SEND");
			String arrayOfString[] = new String[1];
			arrayOfString[0] = mail;
			localIntent.putExtra("android.intent.extra.SUBJECT", title);
			localIntent.putExtra("android.intent.extra.TEXT", content);
			localIntent.putExtra("android.intent.extra.EMAIL", arrayOfString);
			localIntent.setType("message/rfc822");
			adapter.activity.startActivity(localIntent);
			adapter.reportClick();
			completeAction();
		} catch (Exception localException) {
			L.e("AdsMOGO SDK", "Cannot  sendMail");
		}
	}

	@Override
	public void sendSMS(String phone, String content) {
		L.d("AdsMOGO SDK", "sendSMS");
		try {
			Intent localIntent = new Intent("android.intent.action.SENDTO",
					Uri.parse("smsto:" + phone));
			localIntent.putExtra("sms_body", content);
			adapter.activity.startActivity(localIntent);
			adapter.reportClick();
			completeAction();
		} catch (Exception localException) {
			L.e("AdsMOGO SDK", "Cannot send a message");
		}
	}
}
