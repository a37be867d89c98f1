/*
 * Hosts a cocos2d-x game in an Android activity and exposes static helpers that run banner and
 * interstitial ads, analytics hits, a support email, store links and an installed-app check. The
 * static field me is set in onCreate, and every helper reads it, so none may run before the
 * activity is created. Ad helpers post their work to the UI thread and return at once. The banner
 * and interstitial fields are filled by their init methods, so show and visibility calls depend on
 * those init runnables having run first. The installed-package list is taken once, at creation.
 */
package com.altedex.doudizu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.altedex.doudizu.adp.DoudizuCustomEventPlatformEnum;
import com.altedex.doudizu.adp.DoudizuInterstitialCustomEventPlatformAdapter;
import com.altedex.doudizu.av.DoudizuLayout;
import com.altedex.doudizu.controller.listener.DoudizuListener;
import com.altedex.doudizu.itl.DoudizuInterstitialListener;
import com.altedex.doudizu.itl.DoudizuInterstitialManager;
import com.altedex.doudizu.util.DoudizuLayoutPosition;
import com.altedex.doudizu.util.L;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Doudizu extends Cocos2dxActivity {
	static {
		// Runs when the class is initialized, so the native library is present before any activity
		// instance or native call.
		System.loadLibrary("cocos2dcpp");
	}
	
	/**
	 * Filled once in onCreate; isAppInstalled reads this list, so an app installed after launch is
	 * not seen until the activity is created again.
	 */
	static List<PackageInfo> packageInfos;
	/**
	 * Shared handle to the running activity; every static helper reads it, so they require
	 * onCreate to have run at least once.
	 */
	static Activity me;
	/**
	 * Set only by initAdmobBanner; the visibility helpers and onDestroy act on whatever banner was
	 * created last.
	 */
	static AdView adView;
	/**
	 * Set only by initAdmobInterstitial; showInterstitialAdJNI reads it.
	 */
	static InterstitialAd interstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be assigned before the package query below, which reaches the package manager
		// through me.
		me=this;
		PackageManager pm = me.getPackageManager();
		// Flags of 0 request no extra package details; applicationInfo and packageName are what
		// isAppInstalled reads.
		packageInfos = pm.getInstalledPackages(0);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		return glSurfaceView;
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    // Paired with activityStop in onPause, so analytics sees one start and one stop per
	    // visible period.
	    EasyTracker.getInstance(this).activityStart(this);              
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    EasyTracker.getInstance(this).activityStop(this);   
	}
	
	/**
	 * Called right before the activity is about to be destroyed.
	 */
	@Override
	public void onDestroy()
	{
		// The banner is static and stays null if initAdmobBanner never ran; it is released before
		// the superclass tears down the activity.
		if(adView!=null)
			adView.destroy();
		super.onDestroy();
	}
	
	static void initAdmobBanner(final String adid)
	{
		// View work is posted to the UI thread, so this method returns before the banner exists; a
		// visibility call made right after it is queued behind this runnable.
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RelativeLayout mLayout = new RelativeLayout(me);
				// Adds a full-screen RelativeLayout on top of the game view; each call adds
				// another layer and replaces the adView reference.
				me.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				adView=new AdView(me);
				adView.setAdUnitId(adid);
				adView.setAdSize(AdSize.BANNER);
				// Wrap-content size plus CENTER_HORIZONTAL and ALIGN_PARENT_BOTTOM places the
				// banner at the bottom centre of the overlay.
				RelativeLayout.LayoutParams myParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				myParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				myParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				adView.setLayoutParams(myParams);   

				mLayout.addView(adView); 
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);	
			}
		});
	}
	
	static void initMogoBanner(final String adid)
	{
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				L.debug = false;
				final DoudizuLayout adsMogoView = new DoudizuLayout(me, adid, DoudizuLayoutPosition.CENTER_BOTTOM, 0, false);
		        
		        // The listener only logs callbacks and returns fixed values; it changes no state
		        // in this class.
		        adsMogoView.setDoudizuListener(new DoudizuListener() {
					@Override
					public boolean onCloseAd() {
						return true;
					}
					@Override
					public void onClickAd(String adType) {
						Log.d("AdsMOGO SDK","-=onClickAd=-" + adType);
					}
					@Override
					public void onFailedReceiveAd() {
						Log.d("AdsMOGO SDK","-=onFailedReceiveAd=-");
					}
					@Override
					public void onReceiveAd(ViewGroup adsMogoLayoutInstance,String adType) {
						Log.d("AdsMOGO SDK","-=onReceiveAd=-" + adType);
					}
					@Override
					public void onInitFinish() {
						Log.d("AdsMOGO SDK","-=onInitFinish=-");
					}
					@Override
					public void onRequestAd(String adType) {
						Log.d("AdsMOGO SDK","-=onRequestAd=-" + adType);
					}
					@Override
					public void onRealClickAd() {
						Log.d("AdsMOGO SDK","-=onRealClickAd=-");
					}
					@Override
					public Class getCustomEvemtPlatformAdapterClass(DoudizuCustomEventPlatformEnum arg0) {
						return null;
					}
					@Override
					public void onCloseMogoDialog() {
						Log.d("AdsMOGO SDK","-=onCloseMogoDialog=-");
					}	
				});
			}
		});
	}
	
	static void showAdmobJNI()
	{
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	static void hideAdmobJNI()
	{
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * Only 0 hides the banner; any other number, for example 1 or -1, makes it visible. INVISIBLE
	 * keeps the banner's layout space.
	 */
	static void setAdmobVisibleJNI(final int number)
	{
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(number==0)
					adView.setVisibility(View.INVISIBLE);
				else
					adView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	static void setVisibleAdmobJNI(final boolean visible)
	{
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(visible)
					adView.setVisibility(View.VISIBLE);
				else
					adView.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	static void setAdmobVisibilityJNI(final String name)
	{
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A string equal to "show" makes the banner visible; any other text, for example
				// "hide" or an empty string, hides it.
				if(name.equals("show")||name=="show")
					adView.setVisibility(View.VISIBLE);
				else
					adView.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	static void initAdmobInterstitial(final String adid)
	{
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitialAd = new InterstitialAd(me);
				interstitialAd.setAdUnitId(adid);
				// After the user closes an interstitial a new one is requested, so a later
				// showInterstitialAdJNI can find a loaded ad.
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						AdRequest adRequest = new AdRequest.Builder().build();
						interstitialAd.loadAd(adRequest);
					}
				});
				// The first load starts right after creation; until it finishes, isLoaded stays
				// false.
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
			}
		});
	}
	
	static void initMogoInterstitial(final String adid)
	{
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// These defaults are set on the manager before initDefaultInterstitial, which
				// builds the default interstitial from them.
				DoudizuInterstitialManager.setDefaultInitManualRefresh(true);
				DoudizuInterstitialManager.setDefaultInitAppKey(adid);
				DoudizuInterstitialManager.setInitActivity(me);
				DoudizuInterstitialManager.shareInstance().initDefaultInterstitial();
				
				// A refresh is requested only when the manager reports that a default interstitial
				// exists.
				if (DoudizuInterstitialManager.shareInstance().containDefaultInterstitia()) {
					DoudizuInterstitialManager.shareInstance().defaultInterstitial().refreshAd(); 
				}
				
				DoudizuInterstitialManager.shareInstance().defaultInterstitial().setDoudizuInterstitialListener(new DoudizuInterstitialListener() {
					
					@Override
					public View onInterstitialGetView() {
						Log.v("AdsMOGO SDK", "=====onInterstitialGetView=====");
						
						//当插屏要展现出来时接口
						return null;
					}
					
					@Override
					public boolean onInterstitialClickCloseButton() {
						// The close button opens a yes/no dialog; the positive button closes the
						// interstitial if one still exists, the negative one only dismisses the
						// dialog, and true is returned.
						Log.v("AdsMOGO SDK", "=====关闭按钮回调=====  ");
						AlertDialog dialog = new AlertDialog.Builder(me).create();
						dialog.setMessage("是否关闭广告？");
						dialog.setButton("是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (DoudizuInterstitialManager.shareInstance().defaultInterstitial() != null) {
									DoudizuInterstitialManager.shareInstance().defaultInterstitial().closeDoudizuInterstitial();
								} 
								dialog.dismiss();								
							}
						});
						dialog.setButton2("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						dialog.show();
						return true;
					}
					
					@Override
					public boolean onInterstitialStaleDated(String adPlatForm) {
						Log.v("AdsMOGO SDK", "=====onInterstitialStaleDated=====");
						// 此处控制若获取到的广告不处理可返回真
						return false;
					}
					
					@Override
					public void onInterstitialRealClickAd(String adType) {
						Log.v("AdsMOGO SDK", "=====onInterstitialRealClickAd=====:"+adType );
					}
					
					@Override
					public void onInterstitialClickAd(String adPlatForm) {
						Log.v("AdsMOGO SDK", "=====onInterstitialClickAd=====:"+adPlatForm );
					}
					
					@Override
					public void onInterstitialCloseAd(boolean isAutomaticClosing) {
						if (isAutomaticClosing)
							Log.v("AdsMOGO SDK", "=====自动关闭=====  ");
						else
							Log.v("AdsMOGO SDK", "=====手动关闭=====  ");
						// Whether the close was automatic or manual, a fresh ad is requested when
						// the default interstitial still exists.
						if (DoudizuInterstitialManager.shareInstance().containDefaultInterstitia()) {
							DoudizuInterstitialManager.shareInstance().defaultInterstitial().refreshAd(); 
						}
					}

					@Override
					public void onInitFinish() {
						Log.v("AdsMOGO SDK", "=====onInterstitialInitFinish=====");
					}

					@Override
					public Class<? extends DoudizuInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(DoudizuCustomEventPlatformEnum arg0) {
						return null;
					}

					@Override
					public void onShowInterstitialScreen(String arg0) {
						Log.v("AdsMOGO SDK", "======onShowInterstitialScreen=====");		
					}
				});
			}
		});
	}
	
	static void showInterstitialAdJNI()
	{
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If no ad has loaded yet, the call does nothing and the show is not queued for
				// later.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
	}
	
	static void showMogoInterstitialAdJNI()
	{
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DoudizuInterstitialManager.shareInstance().defaultInterstitialShow(true); 
			}
		});
	}
	
		
	static void sendEvent(String category,String action,String label,long value)
	{
		// Sends one event hit built from the four values; value is a long.
		EasyTracker.getInstance(me).send(MapBuilder
			      .createEvent(category,     // Event category (required)
			                   action,  // Event action (required)
			                   label,   // Event label
			                   value)            // Event value
			      .build()							);
	}
	
	static void sendView(String appScreen)
	{
		Tracker tracker = EasyTracker.getInstance(me);

		// This screen name value will remain set on the tracker and sent with
		// hits until it is set to a new value or to null.
		tracker.set("&cd", appScreen);

		// The hit carries the screen name set just above.
		tracker.send(MapBuilder
		    .createAppView()
		    .build());
	}
	
	static void contactUs()
	{
		// Used as-is when the package lookup throws or returns a null or empty version name.
		String curVersionName="1.0";
		try 
		{
			Activity currentActivity=me;
			PackageManager pm = currentActivity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(currentActivity.getPackageName() , 0); 
			String vName=pi.versionName; 
			if(vName!=null && vName.length()>0)
			{
				curVersionName=vName;
			}
		} 
		catch (Exception e) 
		{
		}
		
		// The subject joins "landlord", version name, SDK level and device model with dashes; for
		// example version 2.1, SDK 19 and model X1 give "landlord2.1-19-X1".
		Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
        myIntent.setType("plain/text");

      //user email
        String[] emailList = new String[1];
        emailList[0] = "support@mail.example";
        myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailList);
        myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format("landlord%s-%s-%s",
                        curVersionName, android.os.Build.VERSION.SDK, android.os.Build.MODEL));
      //user content
        myIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

      //try to start email client software
        me.startActivity(Intent.createChooser(myIntent, "Send Mail"));
	}
	
	static void rateUs()
	{
		// Stays empty if the lookup throws, and then nothing is launched.
		String packageName="";
		try{
			PackageInfo info = me.getPackageManager().getPackageInfo(me.getPackageName(), 0);
			packageName=info.packageName;
		}catch (PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		if(packageName!=null && packageName.length()>0)
		{
			// Tries a market: URI first; if no activity handles it, falls back to the web store
			// page, and if that also fails shows a short toast.
			Intent rateIntent = new Intent(android.content.Intent.ACTION_VIEW);
			rateIntent.setData(Uri.parse(String.format("market://details?id=%s", packageName)));
			try{
				me.startActivity(rateIntent);
			}
			catch (android.content.ActivityNotFoundException anfe)
			{
				rateIntent.setData(Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s",packageName)));
				try{
					me.startActivity(rateIntent);
				}
				catch (android.content.ActivityNotFoundException anfe2)
				{
					Toast.makeText(me, "You can not rate us.", Toast.LENGTH_SHORT).show();
				}
			}	
		}	
	}
	
	static void submitScore(int score)
	{

	}
	
	static void showLeaderboard()
	{
		
	}
	
	static void openUrl(String packageName)
	{
		// Same two-step fallback as rateUs, built from the caller's package name with no
		// empty-name check.
		Intent rateIntent = new Intent(android.content.Intent.ACTION_VIEW);
		rateIntent.setData(Uri.parse(String.format("market://details?id=%s", packageName)));
		try{
			me.startActivity(rateIntent);
		}
		catch (android.content.ActivityNotFoundException anfe)
		{
			rateIntent.setData(Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s",packageName)));
			try{
				me.startActivity(rateIntent);
			}
			catch (android.content.ActivityNotFoundException anfe2)
			{
				Toast.makeText(me, "You can not rate us.", Toast.LENGTH_SHORT).show();
			}
		}	
	}
	
	static boolean isAppInstalled(String packageName)
	{
		boolean isInstall=false;
		// Linear scan of the snapshot from onCreate; it needs onCreate to have filled
		// packageInfos.
		for(int i=0;i<packageInfos.size();i++)
		{
			PackageInfo packageInfo=packageInfos.get(i);
			// only user-installed (non-system) packages count
			if ( (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0 ) 
			{
				 if(packageInfo.packageName.equals(packageName)){
					 isInstall=true;
					 // The scan stops at the first match.
					 break;
				 }
			}
		}
		return isInstall;
	}
}
