/*
 * Drives interstitial ads end to end through the Doudizu activity's static JNI entry points, with
 * an AdNetworkServer serving each app key's config for ad type 8. Each test stores a config, calls
 * Doudizu.initMogoInterstitial and then showMogoInterstitialAdJNI. It then waits on log output, on
 * the global adapter list, or on a Rec recorder wrapped around the core's own listener so that
 * Doudizu's answers still run. State is static across tests, so setUp clears the RAM config cache
 * and Ad.made, and tearDown stops every Ad's timers before stopping the server.
 */
package com.altedex.doudizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.altedex.doudizu.adp.DoudizuAdapter;
import com.altedex.doudizu.adp.DoudizuInterstitialCoreTest.Ad;
import com.altedex.doudizu.adp.DoudizuInterstitialCoreTest.Rec;
import com.altedex.doudizu.adp.sdk.GoogleServiceInterstitialAdMobAdapter;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigCenter;
import com.altedex.doudizu.itl.DoudizuInterstitialCore;
import com.altedex.doudizu.itl.DoudizuInterstitialListener;
import com.altedex.doudizu.itl.DoudizuInterstitialManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.AdNetworkServer;

@RunWith(RobolectricTestRunner.class)
public class DoudizuInterstitialTest {
	private AdNetworkServer server;

	@Before
	public void setUp() throws Exception {
		DoudizuConfigCenter.ramConfigs.clear();
		Ad.made.clear();
		server = AdNetworkServer.start();
		Robolectric.buildActivity(Doudizu.class).setup();
	}

	@After
	public void tearDown() {
		Ad.stopTimers();
		server.stop();
	}

	private static boolean logged(String text) {
		// Joins every log entry under the SDK's tag into one string, so the text matches anywhere
		// in any entry, even inside a longer message.
		return ShadowLog.getLogsForTag("AdsMOGO SDK").toString().contains(text);
	}

	@Test
	public void rationsWithAbsentAdaptersShowNothing() throws Exception {
		// Two rations with bare types and no name or key; the test proves neither yields a new
		// adapter or a shown screen.
		server.putConfig("itlDa", 8, "{\"extra\":{\"timestamp\":\"1\"},\"rations\":[{\"type\":6},{\"type\":66}]}");
		// Taken before init because mogoAdapterList is static and may already hold adapters from
		// earlier tests; the test only checks that none are added.
		int adapters = DoudizuAdapter.mogoAdapterList.size();
		Doudizu.initMogoInterstitial("itlDa");
		Waits.until("init", new Callable<Boolean>() {
			public Boolean call() { return logged("onInterstitialInitFinish"); }
		});
		Doudizu.showMogoInterstitialAdJNI();
		assertEquals(adapters, DoudizuAdapter.mogoAdapterList.size());
		assertFalse(logged("onShowInterstitialScreen"));
	}

	/**
	 * Filters the static adapter list down to AdMob interstitial adapters in list order, so index
	 * before is the first one this test created.
	 */
	private static List<GoogleServiceInterstitialAdMobAdapter> admobAdapters() {
		List<GoogleServiceInterstitialAdMobAdapter> adapters = new ArrayList<GoogleServiceInterstitialAdMobAdapter>();
		for (Object adapter : DoudizuAdapter.mogoAdapterList) {
			if (adapter instanceof GoogleServiceInterstitialAdMobAdapter) {
				adapters.add((GoogleServiceInterstitialAdMobAdapter) adapter);
			}
		}
		return adapters;
	}

	private static Object field(Object object, String name) throws Exception {
		// getDeclaredField searches only the runtime class itself, so a field declared in a
		// superclass throws NoSuchFieldException here.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	/** The type-1 ration behind an absent one: AdMob's ad shown, closed, loaded again and clicked. */
	@Test
	public void admobRationShowsClosesLoadsAgainAndCountsClick() throws Exception {
		server.putConfig("itlDm", 8, "{\"extra\":{\"timestamp\":\"1\"},\"rations\":["
				+ "{\"type\":6,\"name\":\"mm\",\"key\":\"m\"},{\"type\":1,\"name\":\"admob\",\"key\":\"itl-unit\"}]}");
		final int before = admobAdapters().size();
		Doudizu.initMogoInterstitial("itlDm");
		DoudizuInterstitialCore core = DoudizuInterstitialManager.shareInstance().defaultInterstitial();
		// Rec records each callback and forwards close-button, stale and close callbacks to the
		// listener the core already held, read here by reflection, so Doudizu's own handling still
		// runs.
		Rec rec = new Rec((DoudizuInterstitialListener) field(core, "listener"));
		core.setDoudizuInterstitialListener(rec);
		rec.await("init", 1);
		Waits.until("AdMob ad loaded", new Callable<Boolean>() {
			// Waits for exactly one new AdMob adapter whose request succeeded, which can only come
			// from the admob ration.
			public Boolean call() { return admobAdapters().size() == before + 1 && admobAdapters().get(before).isRequestSucceed(); }
		});
		GoogleServiceInterstitialAdMobAdapter shown = admobAdapters().get(before);
		// The adapter's unit id comes from the ration's key.
		assertEquals("itl-unit", ((InterstitialAd) field(shown, "interstitialAd")).getAdUnitId());

		Doudizu.showMogoInterstitialAdJNI();
		// The shown ad closes without any step from the test and reports automatic false; the
		// close makes a second AdMob adapter load, checked next at index before + 1.
		rec.await("close:false", 1);
		Waits.until("next AdMob ad loaded", new Callable<Boolean>() {
			public Boolean call() { return admobAdapters().size() == before + 2 && admobAdapters().get(before + 1).isRequestSucceed(); }
		});
		((AdListener) field(shown, "adListener")).onAdClicked();
		rec.await("click:admob", 1);
		assertEquals(Arrays.asList("init", "screen:admob", "close:false", "click:admob"), rec.log);
	}

	/** An app's custom adapter, with Doudizu's listener answering behind the recorder. */
	@Test
	public void customAdapterShowsClicksClosesAndGoesStale() throws Exception {
		// Key ok makes Ad load as soon as it is asked; the 60000 ms timeout keeps the request from
		// expiring during the test.
		server.putConfig("itlDc", 8, "{\"extra\":{\"timestamp\":\"1\"},\"rations\":[{\"type\":81,\"name\":\"c\",\"key\":\"ok\",\"timeout\":60000}]}");
		Doudizu.initMogoInterstitial("itlDc");
		DoudizuInterstitialCore core = DoudizuInterstitialManager.shareInstance().defaultInterstitial();
		Rec rec = new Rec((DoudizuInterstitialListener) field(core, "listener"));
		core.setDoudizuInterstitialListener(rec);

		Doudizu.showMogoInterstitialAdJNI();
		rec.await("screen:c", 1);
		Ad.made.get(0).tap();
		rec.await("click:c", 1);
		Ad.made.get(0).closed();
		rec.await("close:false", 1);
		// Every close, whichever way it comes, leads to a fresh Ad being built; Ad.await counts
		// them, so there are 2 after the first close.
		Ad.await(2);

		Doudizu.showMogoInterstitialAdJNI();
		rec.await("screen:c", 2);
		// Runs the close timer's task at once instead of waiting for it to fire.
		Ad.made.get(1).closeTimer();
		rec.await("close:false", 2);
		Ad.await(3);

		Doudizu.showMogoInterstitialAdJNI();
		rec.await("screen:c", 3);
		// The listener chain answers true for the close button and leaves an alert dialog to
		// confirm; its positive button closes the ad through closeInterstitialAD.
		assertTrue(Ad.made.get(2).onClickCloseButton());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		rec.await("close:false", 3);
		assertTrue(Ad.made.get(2).log.contains("closeAD"));
		Ad.await(4);

		// Going stale is reported under the ration name, and a fifth Ad replaces the stale one
		// just as a close is replaced.
		Ad.made.get(3).stale();
		rec.await("stale:c", 1);
		Ad.await(5);
		// rec was attached after init began, so this checks init still reached it first; the
		// button entry comes from Rec's own close-button callback.
		assertEquals("init", rec.log.get(0));
		assertTrue(rec.log.contains("button"));
	}
}
