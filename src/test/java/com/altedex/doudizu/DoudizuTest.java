/*
 * Checks the Doudizu game activity's static helpers under Robolectric: start-up layout and
 * tracking, the AdMob banner and interstitial, analytics hits, the support mail chooser and store
 * links. Most helpers post their work to the main looper, so each test idles that looper before
 * asserting. Results are read through the static fields Doudizu.me, adView and interstitialAd. The
 * shadow package manager is loaded with the installed apps and URI handlers each case needs.
 */
package com.altedex.doudizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoudizuTest {
	private ActivityController<Doudizu> start() {
		// setup runs the activity through create, start, resume and visible; the idle afterwards
		// runs anything the activity posted while starting.
		ActivityController<Doudizu> controller = Robolectric.buildActivity(Doudizu.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static void installed(String packageName, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// The flags decide what isAppInstalled reports, as the first test shows: FLAG_SYSTEM makes
		// a present package count as not installed.
		info.applicationInfo.flags = flags;
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheGlViewTracksTheVisibleLifetimeAndDestroysTheBanner() {
		installed("com.example.game", 0);
		installed("com.example.system", ApplicationInfo.FLAG_SYSTEM);
		ActivityController<Doudizu> controller = start();
		// Start-up stores the activity in the static me that the other helpers use.
		assertSame(controller.get(), Doudizu.me);
		ViewGroup content = (ViewGroup) controller.get().findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// EasyTracker tracks the activity from start until pause, where tracking stops.
		assertSame(controller.get(), EasyTracker.getInstance(Doudizu.me).getTrackedActivity());
		assertTrue(Doudizu.isAppInstalled("com.example.game"));
		// A system app counts as not installed, the same as a package that is not there at all.
		assertFalse(Doudizu.isAppInstalled("com.example.system"));
		assertFalse(Doudizu.isAppInstalled("com.example.absent"));

		Doudizu.initAdmobBanner("banner-unit");
		idle();
		Doudizu.adView.measure(0, 0);
		// A nonzero measured height shows the banner holds an ad; after destroy it measures 0
		// again.
		assertTrue(Doudizu.adView.getMeasuredHeight() > 0);
		controller.pause();
		assertNull(EasyTracker.getInstance(Doudizu.me).getTrackedActivity());
		controller.stop().destroy();
		Doudizu.adView.measure(0, 0);
		assertEquals(0, Doudizu.adView.getMeasuredHeight());

		// A game that never set up the AdMob banner closes too.
		Doudizu.adView = null;
		start().pause().stop().destroy();
	}

	@Test
	public void admobBannerSitsAtBottomCentreAndSwitchesVisibility() {
		start();
		Doudizu.initAdmobBanner("banner-unit");
		idle();
		assertEquals("banner-unit", Doudizu.adView.getAdUnitId());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Doudizu.adView.getLayoutParams();
		// The banner is centred horizontally and pinned to the bottom of its RelativeLayout
		// parent.
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertTrue(Doudizu.adView.getParent() instanceof RelativeLayout);

		// Each visibility call posts to the main looper, so idle() must run before every check.
		Doudizu.hideAdmobJNI();
		idle();
		assertEquals(View.INVISIBLE, Doudizu.adView.getVisibility());
		Doudizu.showAdmobJNI();
		idle();
		assertEquals(View.VISIBLE, Doudizu.adView.getVisibility());
		// 0 hides the banner and -1 shows it.
		Doudizu.setAdmobVisibleJNI(0);
		idle();
		assertEquals(View.INVISIBLE, Doudizu.adView.getVisibility());
		Doudizu.setAdmobVisibleJNI(-1);
		idle();
		assertEquals(View.VISIBLE, Doudizu.adView.getVisibility());
		Doudizu.setVisibleAdmobJNI(false);
		idle();
		assertEquals(View.INVISIBLE, Doudizu.adView.getVisibility());
		Doudizu.setVisibleAdmobJNI(true);
		idle();
		assertEquals(View.VISIBLE, Doudizu.adView.getVisibility());
		// Only the exact string show makes the banner visible: Show with a capital letter hides
		// it, and a fresh String instance still shows it, so the match is case-sensitive and by
		// value.
		Doudizu.setAdmobVisibilityJNI("Show");
		idle();
		assertEquals(View.INVISIBLE, Doudizu.adView.getVisibility());
		Doudizu.setAdmobVisibilityJNI(new String("show"));
		idle();
		assertEquals(View.VISIBLE, Doudizu.adView.getVisibility());
	}

	@Test
	public void admobInterstitialShowsOnlyALoadedAdAndLoadsTheNextOnClose() {
		start();
		Doudizu.initAdmobInterstitial("interstitial-unit");
		idle();
		assertTrue(Doudizu.interstitialAd.isLoaded());
		Doudizu.showInterstitialAdJNI();
		// Showing a loaded ad runs through to its close, whose handler requests the next ad; after
		// idling, that new ad has already loaded.
		idle();
		// Shown and closed: the close asked for the next ad, which is ready again.
		assertTrue(Doudizu.interstitialAd.isLoaded());

		final int[] closes = {0};
		// A fresh InterstitialAd with no load request is never loaded, so showInterstitialAdJNI
		// must skip it, and the counter proves no close fires.
		Doudizu.interstitialAd = new InterstitialAd(Doudizu.me);
		Doudizu.interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				closes[0]++;
			}
		});
		Doudizu.showInterstitialAdJNI();
		idle();
		assertEquals(0, closes[0]);
	}

	@Test
	public void analyticsSendsEventAndScreenHits() {
		start();
		Doudizu.sendEvent("game", "win", "level1", 3);
		Doudizu.sendView("Lobby");
		List<Map<String, String>> hits = EasyTracker.getInstance(Doudizu.me).getSentHits();
		// sendEvent and sendView each send one hit, so the last two hits are the event and the
		// screen view, in call order.
		Map<String, String> event = hits.get(hits.size() - 2);
		assertEquals("event", event.get("&t"));
		assertEquals("game", event.get("&ec"));
		assertEquals("win", event.get("&ea"));
		assertEquals("level1", event.get("&el"));
		// The long value 3 goes out as the string 3 under &ev.
		assertEquals("3", event.get("&ev"));
		Map<String, String> view = hits.get(hits.size() - 1);
		assertEquals("appview", view.get("&t"));
		assertEquals("Lobby", view.get("&cd"));
		// The screen name stays set on the tracker after the hit is sent.
		assertEquals("Lobby", EasyTracker.getInstance(Doudizu.me).get("&cd"));
	}

	@Test
	public void contactUsOffersAMailToSupport() {
		ActivityController<Doudizu> controller = start();
		Doudizu.contactUs();
		// contactUs wraps an ACTION_SEND mail in a chooser and starts that chooser.
		Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The subject joins a fixed prefix, the device's SDK string and its model with dashes.
		assertEquals("landlord1.0-" + android.os.Build.VERSION.SDK + "-" + android.os.Build.MODEL,
				mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void storeLinksFallBackFromMarketToWebPageToToast() {
		ActivityController<Doudizu> controller = start();
		// With checkActivities on, starting an intent that no activity resolves throws, and that
		// is what drives each fallback here.
		shadowOf(controller.get().getApplication()).checkActivities(true);
		Doudizu.openUrl("com.example.other");
		// Neither the market nor the web link resolves yet, so openUrl ends at the toast.
		assertEquals("You can not rate us.", ShadowToast.getTextOfLatestToast());

		handles("https://play.google.com/store/apps/details?id=com.altedex.doudizu");
		Doudizu.rateUs();
		// rateUs targets this game's own package; with only the web page resolvable it falls back
		// from the market link to https.
		assertEquals("https", shadowOf(controller.get()).getNextStartedActivity().getData().getScheme());

		handles("market://details?id=com.example.other");
		Doudizu.openUrl("com.example.other");
		// Once the market URI resolves, openUrl uses it first.
		assertEquals("market://details?id=com.example.other",
				shadowOf(controller.get()).getNextStartedActivity().getDataString());
	}

	private static void handles(String uri) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.store";
		info.activityInfo.name = "Store";
		// Registers a handler for exactly a VIEW intent on this URI; any other URI still resolves
		// to nothing.
		shadowOf(Doudizu.me.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
	}
}
