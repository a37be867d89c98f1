/*
 * Static helpers for an ad-mediation layer. They start the download service with app and link
 * extras, map numeric platform ids to adapter class names, build MD5 hex strings in three
 * variants, and keep an hourly mark both in SharedPreferences and as a marker file on external
 * storage. resolveMarkCode is the entry point for marking: it reads preferences first and falls
 * back to resolveMarkFromSdcard. Whenever the mark changes, both paths go through resetMarkFile,
 * so the identity directory holds one empty file whose name is the mark
 * "<identity>Delimiter<yyMMddHH>". The other helpers open an asset, probe JSON for a key, read an
 * archive's package name, detect an emulator-like device (the SDK-version dialog relies on this)
 * and hide WebView zoom buttons.
 */
package com.altedex.doudizu.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.altedex.doudizu.controller.service.UpdateService;
import com.altedex.doudizu.model.PlatformInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DoudizuUtilTool {

	/**
	 * Sixteen-entry digit alphabet that encrypt indexes with each 4-bit nibble (0 to 15). Changing
	 * or reordering any entry changes every string encrypt returns, so stored or compared outputs
	 * would stop matching.
	 */
	private static final char[] DIGITS_LOWER =
		{'9', '0', '6', 'e', 'd', 'c', '1', 'b', '3', '8', '7', '2', 'a', '5', 'f', '4'};

	/**
	 * Hands a download to UpdateService through an Intent and shows a toast naming appName.
	 * promptInstall, appName and url always travel as extras. pkg, iurl, rurl and durl are
	 * optional and are added as a group.
	 */
	public static void startDownloadService(int promptInstall, String url, String appName, Context context,String pkg,
			String iurl,String rurl,String durl) {
		// A null context can neither toast nor start a service, so the call silently does nothing.
		if (context == null) {
			return;
		}
		// A null or empty url shows a toast saying the download address is abnormal, and no
		// service is started.
		if (url == null || url.equals("")) {
			Toast.makeText(context, "\"" + appName + "\"下载地址存在异常", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(context, "\"" + appName + "\"开始下载", Toast.LENGTH_SHORT).show();
		// Extra keys "promptInstall", "mogo_title" and "mogo_link" must match what the service
		// reads, because nothing checks them at compile time.
		Intent intent = new Intent(context, UpdateService.class);
		intent.putExtra("promptInstall", promptInstall);
		intent.putExtra("mogo_title", appName);
		intent.putExtra("mogo_link", url);
		
		// If any one of the four optional values is non-empty, all four are put, including the
		// null or empty ones. If all four are empty, none of these keys is present on the intent.
		if(!TextUtils.isEmpty(durl)||!TextUtils.isEmpty(iurl)||!TextUtils.isEmpty(rurl)||!TextUtils.isEmpty(pkg)){
			intent.putExtra("durl",durl);
			intent.putExtra("iurl",iurl);
			intent.putExtra("rurl", rurl);
			intent.putExtra("pkg", pkg);
		}
		

		// startService only queues the request, so the "start download" toast above appears before
		// the service does any work.
		context.startService(intent);
	}

	/**
	 * Probes by name for an ad SDK's view class and then for its service class. When the view
	 * class exists but the service class does not, it logs a bilingual warning and may show a
	 * dialog. If the view class is absent, the outer ClassNotFoundException catch ends the method
	 * with nothing logged.
	 */
	public static void checkBaiduSdkVersion(final Activity activity) {
		try {
			Class bdadview = Class.forName("com.baidu.mobads.AdView");
			if (bdadview != null) {
				try {
					// Only the presence of this class matters; any exception from the lookup is
					// what routes into the warning branch below.
					Class.forName("com.baidu.mobads.AdService");
					L.d("AdsMOGO SDK", "com.baidu.mobads.AdService is exist");
				} catch (Exception e) {
					Log.e("AdsMOGO SDK", "您使用的百度SDK不是最佳版本。");
					Log.e("AdsMOGO SDK", "建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，");
					Log.e("AdsMOGO SDK", "此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，");
					Log.e("AdsMOGO SDK", "可以最大程度的保证广告的正常展示及您的APP稳定运行。");
					Log.e("AdsMOGO SDK", "The Baidu SDK you are using is not the optimum one.");
					Log.e("AdsMOGO SDK", "An updated version from AdsMoGo website is highly recommanded.  It has passed the joint debugging and test of Baidu and AdsMOGO. A more stable version can best optimise your APP performance.");
					// The dialog is skipped for a null or finishing activity, and also whenever
					// isEmulator is false. So on an ordinary device only the log lines are
					// produced.
					try {
						if (activity == null
								|| activity.isFinishing()
								|| !isEmulator(activity))
							return;
		                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		                builder.setMessage("您使用的百度SDK不是最佳版本。建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，可以最大程度的保证广告的正常展示及您的APP稳定运行。")
			           	.setTitle("提示")
			           	.setPositiveButton("确认",new PositiveClickListener())
			           	.setNegativeButton("取消",new NegativeClickListener());
		                AlertDialog alertDialog = builder.create();
		                // The window type is set before show(). Any exception from building or
		                // showing the dialog is dropped by the empty catch, so the caller never
		                // sees a failure.
		                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
						alertDialog.show();
					} catch (Exception ee) {
					}
				}
			}
		} catch (ClassNotFoundException e) {
		}
		return;
	}

	/**
	 * 获取不同platformId对应适配器的信息。
	 * 
	 * @param platformId
	 * @return
	 */
	public static PlatformInfo getPlatformInfo(int platformId) {
		L.i("AdsMOGO SDK", "getPlatformInfo type:" + platformId);
		// New instance per call, so callers may change the returned object without affecting later
		// lookups. Fields a case does not assign keep whatever PlatformInfo sets on construction.
		PlatformInfo platformInfo = new PlatformInfo();
		// In each case, type 0 leaves the API name empty and type 1 leaves the SDK name empty.
		// Type 2 may fill both names, and type 3 (ids 81 to 83) fills neither. Names are plain
		// strings, so renaming an adapter class is not caught by the compiler here.
		switch (platformId) {
		case 1:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.GoogleServiceAdMobAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.GoogleServiceInterstitialAdMobAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 6:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.MillennialAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.MillennialInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 0;
			break;

		case 7:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.GreystripeAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.GreystripeInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		// Five ids share one configuration, which alone sets the banner, interstitial, video and
		// splash types together with both switches.
		case 9:
		case 27:
		case 45:
		case 48:
		case 54:
			/** banner广告 */
			platformInfo.bannerType = 1;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.a2.PublicCustomAdapter";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 1;
			platformInfo.interstitialApiAdapter = "com.altedex.doudizu.adp.a2.PublicCustomInterstitialAdapter";
			platformInfo.interstitialSdkAdapter = "";
			/** 视频广告 */
			platformInfo.videoType = 1;
			platformInfo.videoApiAdapter = "com.altedex.doudizu.adp.a2.PublicCustomInterstitialAdapter";
			platformInfo.videoSdkAdapter = "";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			platformInfo.videoSdkSwitch = 1;
			/** 开屏广告 */
			platformInfo.splashType = 1;
			platformInfo.splashApiAdapter = "com.altedex.doudizu.adp.a2.PublicCustomAdapter";
			platformInfo.splashSdkAdapter = "";
			break;

		// Entries like this set no sdkSwitch, so that field keeps its constructed value rather
		// than 0 or 1.
		case 12:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.MdotMAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			break;

		case 18:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.InmobiSdkAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.InmobiInterstitialSdkAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 20:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.ZestAdzAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			break;

		// Type 2 entries carry an API and an SDK class name for the same format. Here all four
		// formats are filled, and both sdkSwitch and videoSdkSwitch are 1.
		case 21:
			/** banner广告 */
			platformInfo.bannerType = 2;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.a2.AXdXCXhXiXnXaApiAdapter";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.AdChinaAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 2;
			platformInfo.interstitialApiAdapter = "com.altedex.doudizu.adp.a2.AXdXCXhXiXnXaXInterstitalApiAdapter";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.AdChinaInterstitalAdapter";
			/** 视频广告 */
			platformInfo.videoType = 2;
			platformInfo.videoApiAdapter = "com.altedex.doudizu.adp.a2.AXdXCXhXiXnXaVideoApiAdapter";
			platformInfo.videoSdkAdapter = "com.altedex.doudizu.adp.sdk.AdChinaInterstitalAdapter";
			/** 开屏广告 */
			platformInfo.splashType = 2;
			platformInfo.splashApiAdapter = "com.altedex.doudizu.adp.a2.AXdXCXhXiXnXaSplashApiAdapter";
			platformInfo.splashSdkAdapter = "com.altedex.doudizu.adp.sdk.AdChinaSplashAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			platformInfo.videoSdkSwitch = 1;
			break;

		case 22:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.WiyunAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			break;

		case 23:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.WoobooAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.WoobooInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 0;
			break;

		case 24:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.YoumiAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.YoumiInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 0;
			break;

		case 26:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.SmartMADAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.SmartMADInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 28:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.AdTouchAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			break;

		case 29:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.DomobAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.DomobInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			/** 开屏广告 */
			platformInfo.splashType = 0;
			platformInfo.splashApiAdapter = "";
			platformInfo.splashSdkAdapter = "com.altedex.doudizu.adp.sdk.DomobSplashAdapter";
			break;

		case 30:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.VponCNAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.VponCNInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 31:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.MobiSageAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.MobiSageInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			/** 开屏广告 */
			platformInfo.splashType = 0;
			platformInfo.splashApiAdapter = "";
			platformInfo.splashSdkAdapter = "com.altedex.doudizu.adp.sdk.MobiSageSplashAdapter";
			break;

		case 32:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.AirAdAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			break;

		case 33:
			/** banner广告 */
			platformInfo.bannerType = 2;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.a2.AXdXwXoApiAdapter";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.AdwoAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.AdwoInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			/** 开屏广告 */
			platformInfo.splashType = 0;
			platformInfo.splashApiAdapter = "";
			platformInfo.splashSdkAdapter = "com.altedex.doudizu.adp.sdk.AdwoSplashAdapter";
			break;

		case 34:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.LSenseAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.LSenseInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 0;
			break;

		case 35:
			/** banner广告 */
			platformInfo.bannerType = 1;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.a2.SXmXaXaXtXoAdapter";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 1;
			platformInfo.interstitialApiAdapter = "com.altedex.doudizu.adp.a2.SXmXaXaXtXoInterstitialAdapter";
			platformInfo.interstitialSdkAdapter = "";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 36:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.AppMediaAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			break;

		case 39:
			/** banner广告 */
			platformInfo.bannerType = 1;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.anmob.APIAdapter";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 0;
			break;

		case 40:
			/** banner广告 */
			platformInfo.bannerType = 2;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.IZPAdAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 1;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		// 百度
		case 44:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.BaiduJsonAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 2;
			platformInfo.interstitialApiAdapter = "com.altedex.doudizu.adp.a2.BaiDuInterstitialApiAdapter";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.BaiduInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			/** 开屏广告 */
			platformInfo.splashType = 0;
			platformInfo.splashApiAdapter = "";
			platformInfo.splashSdkAdapter = "com.altedex.doudizu.adp.sdk.BaiduSplashAdapter";
			break;

		case 46:
			/** banner广告 */
			platformInfo.bannerType = 1;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.a2.LXmXMXoXbAPIAdapter";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 1;
			platformInfo.interstitialApiAdapter = "com.altedex.doudizu.adp.a2.LXmXMXoXbInterstitialAPIAdapter";
			platformInfo.interstitialSdkAdapter = "";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 47:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.ZhidianAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			break;

		case 50:
			/** banner广告 */
			platformInfo.bannerType = 2;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.a2.FXrXaXcXtXaXlAdapter";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.FractalSDKAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.FractalInterstitialSDKAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 0;
			break;

		case 53:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.MobWINAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			break;

		case 55:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.AlimamaAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.AlimamaInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 0;
			break;

		case 56:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.WeiQianAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.WeiQianInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 57:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.AdAderInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 59:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.AllYesAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			break;

		case 60:
			/** banner广告 */
			platformInfo.bannerType = 2;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.a2.AXdXuXuAdapter";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.AdAduuAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.AdAduuInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			/** 开屏广告 */
			platformInfo.splashType = 0;
			platformInfo.splashApiAdapter = "";
			platformInfo.splashSdkAdapter = "com.altedex.doudizu.adp.sdk.AdAduuSplashAdapter";
			break;

		case 62:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.UmengWWWAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			break;

		case 63:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.MidiAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.MidiInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		/** api 接入 case */
		case 66:
			/** banner广告 */
			platformInfo.bannerType = 1;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.anmob.APIAdapter";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			break;

		case 67:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.JuDianAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			break;

		case 69:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.MomarkAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			break;

		case 70:
			/** banner广告 */
			platformInfo.bannerType = 1;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.a2.AXdXfXoXnXiXcAdapter";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			break;

		// chartboost
		case 74:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.ChartboostInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 75:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.GuoMengAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.GuoMengInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 0;
			break;

		case 77:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.YJFAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.YJFInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 79:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.PunchBoxAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.PunchBoxInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 80:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.PingCooAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.PingCooInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 0;
			break;

		// Ids 81, 82 and 83 are identical: type 3 with empty names for banner and interstitial,
		// and sdkSwitch 1.
		case 81:
			/** banner广告 */
			platformInfo.bannerType = 3;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 3;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 82:
			/** banner广告 */
			platformInfo.bannerType = 3;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 3;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 83:
			/** banner广告 */
			platformInfo.bannerType = 3;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 3;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 85:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.LomarkAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.LomarkInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 88:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.MixInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 0;
			break;

		case 89:
			/** banner广告 */
			platformInfo.bannerType = 2;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.a2.LeadboltAdapter";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			break;

		case 90:
			/** banner广告 */
			platformInfo.bannerType = 2;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.a2.MobFoxBannerApiAdapter";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.MobFoxBannerAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.MobFoxInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 91:
			/** banner广告 */
			platformInfo.bannerType = 2;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.a2.MojivaAdapter";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			break;

		// Only the video fields and videoSdkSwitch are set for this id; the banner, interstitial
		// and splash fields stay as constructed.
		case 92:
			/** 视频广告 */
			platformInfo.videoType = 0;
			platformInfo.videoApiAdapter = "";
			platformInfo.videoSdkAdapter = "com.altedex.doudizu.adp.sdk.VungleVideoAdapter";
			/** SDK 开关 */
			platformInfo.videoSdkSwitch = 0;// 用于视频广告
			break;

		case 95:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.HaoBaiAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "";
			// SDK 开关
			platformInfo.sdkSwitch = 0;
			break;

		case 99:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.AdarriveAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.AdarriveInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			/** 开屏广告 */
			platformInfo.splashType = 0;
			platformInfo.splashApiAdapter = "";
			platformInfo.splashSdkAdapter = "com.altedex.doudizu.adp.sdk.AdarriveSplashAdapter";
			break;

		case 104:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.OtomodAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.OtomodInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 0;
			/** 开屏广告 */
			platformInfo.splashType = 0;
			platformInfo.splashApiAdapter = "";
			platformInfo.splashSdkAdapter = "com.altedex.doudizu.adp.sdk.OtomodSplashAdapter";
			break;

		// Only banner fields are set here; interstitial, switch and splash fields are left as
		// constructed.
		case 106:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.IiSenseAdapter";
			break;

		case 107:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.GuangDianTongAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.GuangDianTongInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			/** 开屏广告 */
			platformInfo.splashType = 0;
			platformInfo.splashApiAdapter = "";
			platformInfo.splashSdkAdapter = "com.altedex.doudizu.adp.sdk.GuangDianTongSplashAdapter";
			break;

		case 108:
			/** banner广告 */
			platformInfo.bannerType = 2;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.a2.AdsameApiAdapter";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.AdsameAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 1;
			platformInfo.interstitialApiAdapter = "com.altedex.doudizu.adp.a2.AdsameInterstitialApiAdapter";
			platformInfo.interstitialSdkAdapter = "";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			/** 开屏广告 */
			platformInfo.splashType = 0;
			platformInfo.splashApiAdapter = "";
			platformInfo.splashSdkAdapter = "com.altedex.doudizu.adp.sdk.AdsameSplashAdapter";
			break;

		case 110:
			/** banner广告 */
			platformInfo.bannerType = 2;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.a2.RenrenApiAdapter";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.RenRenAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 2;
			platformInfo.interstitialApiAdapter = "com.altedex.doudizu.adp.a2.RenrenInterstitialApiAdapter";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.RenRenInterstitalAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 114:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.AdWalkerInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 115:
			/** banner广告 */
			platformInfo.bannerType = 2;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.a2.BeiJingMobileApiAdapter";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.BeiJingMoblieAdAdapter";
			
			/** 插屏广告 */
			platformInfo.interstitialType = 2;
			platformInfo.interstitialApiAdapter = "com.altedex.doudizu.adp.a2.BeiJingMobileInterstitialApiAdapter";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.BeiJingMoblieAdInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 135:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.YuanChuangAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.YuanChuangInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 145:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.ZMediaAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.ZMediaInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 166:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.DydInterstitialAdapter";
			/** SDK 开关 */
			platformInfo.sdkSwitch = 1;
			break;

		case 168:
			/** banner广告 */
			platformInfo.bannerType = 0;
			platformInfo.bannerApiAdapter = "";
			platformInfo.bannerSdkAdapter = "com.altedex.doudizu.adp.sdk.MobgiAdapter";
			/** 插屏广告 */
			platformInfo.interstitialType = 0;
			platformInfo.interstitialApiAdapter = "";
			platformInfo.interstitialSdkAdapter = "com.altedex.doudizu.adp.sdk.MobgiInterstitialAdapter";
			// SDK 开关
			platformInfo.sdkSwitch = 0;
			break;

		// The same API adapter name serves both banner and splash, while interstitial uses a
		// separate class.
		case 2000:
			/** banner广告 */
			platformInfo.bannerType = 1;
			platformInfo.bannerApiAdapter = "com.altedex.doudizu.adp.a2.DoudizuS2sAdapter";
			platformInfo.bannerSdkAdapter = "";
			/** 插屏广告 */
			platformInfo.interstitialType = 1;
			platformInfo.interstitialApiAdapter = "com.altedex.doudizu.adp.a2.DoudizuItlAdapter";
			platformInfo.interstitialSdkAdapter = "";
			// SDK 开关
			platformInfo.sdkSwitch = 1;
			
			/** 开屏广告 */
			platformInfo.splashType = 1;
			platformInfo.splashApiAdapter = "com.altedex.doudizu.adp.a2.DoudizuS2sAdapter";
			platformInfo.splashSdkAdapter = "";
			break;
		// An unknown id still returns a non-null PlatformInfo, with every field at its constructed
		// value.
		default:
			break;
		}
		return platformInfo;
	}

	/**
	 * Formats the current time as eight digits, yyMMddHH, in the default time zone. Callers split
	 * it into a six-digit day part (first length minus 2 characters) and a two-digit hour (last
	 * 2). A new formatter is built on each call, so no SimpleDateFormat instance is shared between
	 * threads.
	 */
	private static String getCurrentHourStamp() {
		SimpleDateFormat formater = new SimpleDateFormat("yyMMddHH");
		return formater.format(new Date());
	}

	/**
	 * Returns the lower-case hex MD5 of the UTF-8 bytes of the text, or null
	 * when it can't be computed.
	 */
	public static String md5(String text) {
		String result = null;
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			// text.getBytes on a null text throws NullPointerException, which neither catch
			// handles, so it propagates to the caller.
			digest.update(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			return result;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return result;
		}
		// MD5 gives 16 bytes, so the loop emits 32 hex characters.
		byte[] digestByteArray = digest.digest();
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < digestByteArray.length; i++) {
			// Masking with 0xff turns the signed byte into 0 to 255. Without it, byte -1 would
			// print as ffffffff instead of ff.
			String hex = Integer.toHexString(digestByteArray[i] & 0xff);
			// A single digit is left-padded so every byte takes two characters; for example, byte
			// 10 gives "a", which becomes "0a".
			if (hex.length() == 1) {
				s.append("0").append(hex);
			} else {
				s.append(hex);
			}
		}
		result = s.toString();
		return result;
	}

	/*
	 * write audience mark to SharedPreferences and SDcard, then return what
	 * will happened.
	 * rChange 标记是否重新标记observe事件
	 */
	public static synchronized int resolveMarkCode(Context context, String sigCode) {
		// Default result, covering the fresh-mark case. 2 means the day part advanced, 3 means the
		// hour advanced within the same day, and 0 means the mark is unchanged.
		int rChange = 1;
		String localMark = "";
		String currentHourStamp = "";
		int localHourStamp = 0;
		int localHourIndex = 0;
		int currentHourStampInt = 0;
		int currentHourIndex = 0;
		// Identity = package name + sigCode + the id from getIDByMAC with colons removed. It names
		// both the preferences file and the directory on external storage, and it prefixes every
		// mark, so any change to it starts a new mark history.
		String localIdentify = GetUserInfo.getPackageName(context) + sigCode
				+ GetUserInfo.getIDByMAC(context).replaceAll(":", "");
		// Private preferences file named after the identity; the mark lives under the key "mark".
		SharedPreferences shareValue = context.getSharedPreferences(localIdentify,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shareValue.edit();
		localMark = shareValue.getString("mark", "");
		// With no mark in preferences, the external-storage copy decides the result and also
		// writes preferences.
		if (TextUtils.isEmpty(localMark)) {
			rChange = resolveMarkFromSdcard(localIdentify, editor);
		} else {
			// Expects a stored mark of the form "<identity>Delimiter<8 digits>". markParts[0] is
			// the identity and markParts[1] is the yyMMddHH stamp.
			String[] markParts = localMark.split("Delimiter");
			// Splits the stored stamp into its day part (all but the last 2 digits) and its hour
			// (last 2). Because yy comes first, the day parts compare as integers in calendar
			// order within one century.
			localHourStamp = Integer.parseInt(markParts[1].substring(0,
					markParts[1].length() - 2));
			localHourIndex = Integer.parseInt(markParts[1].substring(
					markParts[1].length() - 2, markParts[1].length()));
			currentHourStamp = getCurrentHourStamp();
			currentHourStampInt = Integer.parseInt(currentHourStamp.substring(0,
					currentHourStamp.length() - 2));
			currentHourIndex = Integer.parseInt(currentHourStamp.substring(
					currentHourStamp.length() - 2, currentHourStamp.length()));
			// A current day part below the stored one means the clock went back. The mark is
			// rewritten to now and the result is 1, the same as a fresh mark.
			if (currentHourStampInt < localHourStamp) {
				localMark = markParts[0] + "Delimiter" + currentHourStamp;
				editor.putString("mark", localMark);
				editor.commit();
				resetMarkFile(localIdentify, localMark);
				rChange = 1;
			} else if (currentHourStampInt > localHourStamp) {
				localMark = markParts[0] + "Delimiter" + currentHourStamp;
				editor.putString("mark", localMark);
				editor.commit();
				resetMarkFile(localIdentify, localMark);
				rChange = 2;
			} else {
				// Same day, later hour: for example, stored hour 08 and current hour 09 give 9 >
				// 8, so the mark is rewritten and the result is 3.
				if (currentHourIndex > localHourIndex) {
					localMark = markParts[0] + "Delimiter" + currentHourStamp;
					editor.putString("mark", localMark);
					editor.commit();
					resetMarkFile(localIdentify, localMark);
					rChange = 3;
				} else {
					// Equal full stamps rebuild the marker file from the stored mark and report 0.
					// A stored hour later than now (for example stored 10, current 09 on the same
					// day) also gives 0, but writes nothing.
					if (Integer.parseInt(markParts[1]) == Integer
							.parseInt(currentHourStamp)) {
						resetMarkFile(localIdentify, localMark);
						rChange = 0;
					} else {
						rChange = 0;
					}
				}
			}
		}
		return rChange;
	}

	/**
	 * Fallback when preferences hold no mark. It reads or creates
	 * <sdcard>/MOGO_AUDIANCE/<identity>/<mark>, copies the result into preferences through the
	 * caller's editor, and returns the same codes as resolveMarkCode.
	 */
	private static int resolveMarkFromSdcard(String localIdentify,
			SharedPreferences.Editor editor) {
		String localMark;
		int rChange;
		int localHourStamp;
		int localHourIndex;
		int currentHourStampInt;
		int currentHourIndex;
		String currentHourStamp;
		String sdPath = GetUserInfo.getSDcardPath();
		// With no external storage path, only preferences get a fresh mark and the result is 1.
		if (!TextUtils.isEmpty(sdPath)) {
			String audienceDirPath = sdPath + "/MOGO_AUDIANCE";
			File audienceFile = new File(audienceDirPath);
			// A missing top-level directory means no history: both directories and the marker file
			// are created, the same mark is stored in preferences, and the result is 1.
			if (!audienceFile.exists()) {
				audienceFile.mkdir();
				audienceDirPath = audienceDirPath + "/" + localIdentify;
				File nameDirFile = new File(audienceDirPath);
				nameDirFile.mkdir();
				audienceDirPath = audienceDirPath + "/" + localIdentify
						+ "Delimiter" + getCurrentHourStamp();
				File markFile = new File(audienceDirPath);
				try {
					markFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				editor.putString("mark", localIdentify
						+ "Delimiter" + getCurrentHourStamp());
				editor.commit();
				rChange = 1;
			} else {
				audienceDirPath = audienceDirPath + "/" + localIdentify;
				File nameDirFile = new File(audienceDirPath);
				// Top-level directory present but no identity directory: same fresh-mark handling,
				// result 1.
				if (!nameDirFile.exists()) {
					nameDirFile.mkdir();
					audienceDirPath = audienceDirPath + "/" + localIdentify
							+ "Delimiter" + getCurrentHourStamp();
					File markFile = new File(audienceDirPath);
					try {
						markFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}

					editor.putString("mark",
							localIdentify + "Delimiter"
									+ getCurrentHourStamp());
					editor.commit();
					rChange = 1;
				} else {
					// resetMarkFile keeps exactly one marker file here, so zero files or more than
					// one is treated as no usable history. The directory is then rebuilt around a
					// fresh mark, with result 1.
					File[] files = nameDirFile.listFiles();
					if (files.length == 0) {
						localMark = localIdentify + "Delimiter"
								+ getCurrentHourStamp();
						editor.putString("mark", localMark);
						editor.commit();
						resetMarkFile(localIdentify, localMark);
						rChange = 1;
					}else if(files.length > 1){
						localMark = localIdentify + "Delimiter"
								+ getCurrentHourStamp();
						editor.putString("mark", localMark);
						editor.commit();
						resetMarkFile(localIdentify, localMark);
						rChange = 1;
					}else {
						// The single file's name is the mark, parsed exactly like the preferences
						// value in resolveMarkCode. It must therefore contain "Delimiter" followed
						// by eight digits.
						String mFile = files[0].getName();
						String[] markParts = mFile.split("Delimiter");
						localHourStamp = Integer.parseInt(markParts[1].substring(0,
								markParts[1].length() - 2));
						localHourIndex = Integer.parseInt(markParts[1].substring(
								markParts[1].length() - 2, markParts[1].length()));
						currentHourStamp = getCurrentHourStamp();
						currentHourStampInt = Integer.parseInt(currentHourStamp
								.substring(0, currentHourStamp.length() - 2));
						currentHourIndex = Integer.parseInt(currentHourStamp
								.substring(currentHourStamp.length() - 2,
										currentHourStamp.length()));
						if (currentHourStampInt < localHourStamp) {
							localMark = markParts[0] + "Delimiter"
									+ currentHourStamp;
							editor.putString("mark",
									localMark);
							editor.commit();
							resetMarkFile(localIdentify, localMark);

							rChange = 1;
						} else if (currentHourStampInt > localHourStamp) {

							localMark = markParts[0] + "Delimiter"
									+ currentHourStamp;
							editor.putString("mark",
									localMark);
							editor.commit();
							resetMarkFile(localIdentify, localMark);
							rChange = 2;
						} else {
							if (currentHourIndex > localHourIndex) {
								localMark = markParts[0] + "Delimiter"
										+ currentHourStamp;
								editor.putString("mark",
										localMark);
								editor.commit();
								resetMarkFile(localIdentify, localMark);
								rChange = 3;
							} else {
								// Same hour as the file: the file name is copied into preferences,
								// restoring the preference copy from disk, and the result is 0. A
								// later stored hour also gives 0 but leaves preferences without a
								// mark.
								if (Integer.parseInt(markParts[1]) == Integer
										.parseInt(currentHourStamp)) {
									editor.putString("mark",
											mFile);
									editor.commit();
									rChange = 0;
								} else {
									rChange = 0;
								}
							}
						}

					}
				}
			}
		} else {
			// The fresh mark goes only to preferences because there is no storage path to write
			// the file under.
			editor.putString("mark", localIdentify
					+ "Delimiter" + getCurrentHourStamp());
			editor.commit();
			rChange = 1;
		}
		return rChange;
	}

	/**
	 * Deletes a file, or empties a directory depth-first. The directory passed in is not itself
	 * removed; nested directories are removed by the delete after their contents are cleared.
	 */
	private static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			for (File i : file.listFiles()) {
				deleteRecursively(i);
				i.delete();
			}
		} else {
			file.delete();
		}
	}

	/**
	 * Leaves <sdcard>/MOGO_AUDIANCE/<identity>/ holding one empty file named localMark. Resolving
	 * from storage relies on there being exactly one file. Failures to create the file are printed
	 * and ignored.
	 */
	private static void resetMarkFile(String localIdentify, String localMark) {
		File markDirFile = null;
		File nameDirFile = null;
		String sdPath = GetUserInfo.getSDcardPath();
		String audienceDirPath = sdPath + "/MOGO_AUDIANCE";
		markDirFile = new File(audienceDirPath);
		if (!markDirFile.exists())
			markDirFile.mkdir();
		audienceDirPath = audienceDirPath + "/" + localIdentify;
		nameDirFile = new File(audienceDirPath);
		if (!nameDirFile.exists()) {
			nameDirFile.mkdir();
			audienceDirPath = audienceDirPath + "/" + localMark;
			File markFile = new File(audienceDirPath);
			try {
				markFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {

			// Clears old marker files; nameDirFile survives this call, so the mkdir that follows
			// simply finds it present.
			deleteRecursively(nameDirFile);
			nameDirFile.mkdir();
			audienceDirPath = audienceDirPath + "/" + localMark;
			File markFile = new File(audienceDirPath);
			try {
				markFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Opens a named asset from the app's AssetManager. The caller owns the returned stream and
	 * must close it. A missing or unreadable asset yields null instead of an exception.
	 */
	public static InputStream openAssetStream(Context context,String name){
		InputStream ins = null;
		AssetManager mgr = context.getResources().getAssets();
		try {
			ins = mgr.open(name);
		} catch (IOException ex) {
			ex.printStackTrace();
			L.e("AdsMOGO SDK", "Read assets images error" + ex.getMessage());
			ins = null;
		}
		return ins;
	}
	
	/**
	 * True only when the text parses as a JSON object with a top-level "rts" key. Null, malformed
	 * text or a JSON array all end in false, because every exception is swallowed.
	 */
	public static boolean hasRtsField(String response){
		boolean res = false;
		try {
			JSONObject obj = new JSONObject(response);
			if(obj.has("rts"))
				res = true;
		} catch (Exception e) {
		}
		return res;
	}
	
    /**
     * Converts raw text to a 32 character hex value, which is MD5 text.
     * 
     * @param text
     * @return
     */
	  
    public static String convertToHex(String text) {

        String hex = "";
        
        try {
        	// Null or empty input skips hashing and returns the empty string.
        	if (!TextUtils.isEmpty(text)){
        		
    	    	// This one fixed input is not hashed but returned as itself twice plus "00", 15 +
    	    	// 15 + 2 = 32 characters, the same length as the hash branch's output.
    	    	if(text .equals("000000000000000")){
    	    		hex=text+text+"00";
    	    		return hex;
    	    	}
    	        MessageDigest digest = MessageDigest.getInstance("MD5");
                // Uses the platform default charset, unlike md5 which uses UTF-8, so the two can
                // differ for non-ASCII text.
                byte[] digestByteArray = digest.digest(text.getBytes());
    	    
    	        StringBuffer s = new StringBuffer();
    	        for (int i = 0; i < digestByteArray.length; i++) {
    	            // Adding 256 to a negative byte has the same effect as masking with 0xff: -16
    	            // becomes 240, which prints as "f0". Values below 16 get a leading zero, so 5
    	            // becomes "05".
    	            int b = digestByteArray[i];
    	            if (b < 0) {
    	                b += 256;
    	            }
    	            if(b < 16) {
    	                s.append("0");
    	            }
    	            s.append(Integer.toHexString(b));
    	        }
    	        hex = s.toString();
        	}
        	
        } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
        }
        return hex;
    }
    
    /**
     * Starts a download with promptInstall 0 and no optional extras. packageName is passed as the
     * display name, so the toasts show the package name.
     */
    public static void downloadAPK(int ucId, String name, String url, String packageName, Context context){
    	 startDownloadService(0, url, packageName,
                 context,null,null,null,null);
    }
    
    /**
     * MD5 of the data in the platform default charset, written as 32 characters taken from
     * DIGITS_LOWER rather than standard hex digits. It returns null only if MD5 is unavailable;
     * null data throws NullPointerException.
     */
    public static String encrypt(String data) {
        try {

            byte [] bb = data.getBytes();
            // Use MD5 to hash the data, and use it's checksum
            final MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");
            messageDigest.update(bb);
            final byte[] bytes = messageDigest.digest();

            // convert raw digits to Hex and make String from it
            final int l = bytes.length;
            // Two output characters per digest byte: l << 1 = 16 * 2 = 32.
            final char[] out = new char[l << 1];
            for (int i = 0, j = 0; i < l; i++) {
                // The byte widens to int with sign extension, but masking with 0xF0 keeps only
                // bits 4 to 7, so the shifted index is always 0 to 15. For example, byte -1 gives
                // 0xF0 >>> 4 = 15.
                out[j++] = DIGITS_LOWER[(0xF0 & bytes[i]) >>> 4];
                out[j++] = DIGITS_LOWER[0x0F & bytes[i]];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }
    
    /**
     * Parses an APK archive at filePath without installing it. Returns null when the package
     * manager cannot read the archive.
     */
    public static String getApkPackageName(Context ctx, String filePath) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES); 
        if (info != null) {
            return info.applicationInfo.packageName;
        } else {
            return null;
        } 
    }
    
    /**
     * Reports true when the telephony device id equals a fixed fifteen-character constant, or when
     * Build.MODEL is "sdk" or "google_sdk". Any exception, such as a missing permission or a null
     * telephony service, falls through to false.
     */
    public static boolean isEmulator(Context activity){
    	final String SDK = "sdk";
    	final String GOOGLE_SDK = "google_sdk";
    	final String DEVICE_ID = "000000000000000";
    	try {
	    	TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			if(deviceId!=null && deviceId.equals(DEVICE_ID))
				return true;
			else if(android.os.Build.MODEL.equals(SDK) || android.os.Build.MODEL.equals(GOOGLE_SDK))
				return true;
	    } catch (Exception e) {}
	    // Reached for a null device id or a non-matching id and model, as well as after any
	    // exception.
	    return false;
    }
    
    /**
     * Hides the WebView's on-screen zoom buttons. From API 11 it uses the WebSettings switch.
     * Below that, it swaps WebView's private zoom controller through reflection for one whose
     * controls are hidden. Reflection failures are printed and never thrown.
     */
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void disableZoomControls(WebSettings mWebSetting, WebView wvAD){
		// Records whether the API 11+ path ran, so the reflection path runs only on older
		// releases.
		boolean supportZoomControls = false;
		// 3.0及以上版本可直接关闭缩放按钮
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			mWebSetting.setDisplayZoomControls(false);
			supportZoomControls = true;
		}
		// 3.0以下，利用Java反射的机制来替换隐藏的 zoom 控制
		if(!supportZoomControls){
			Class webview = WebView.class;
			// Android 早期版本中，通过
			// android.webkit.WebView#mZoomButtonsController 这个成员变量来保持
			// zoom 的控制。
			try {
				// A field name looked up by string, so a platform build without it lands in the
				// NoSuchFieldException catch and the zoom buttons stay visible.
				Field field = webview.getDeclaredField("mZoomButtonsController");
				field.setAccessible(true);
				// 用隐藏了缩放按钮的控制器替换私有成员 mZoomButtonsController。
				ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(wvAD);
				// The replacement controller belongs to wvAD, and its zoom controls are made GONE
				// before it is installed.
				mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
				try {
					field.set(wvAD, mZoomButtonsController);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
	}
}
