/*
 * Tests DoudizuInterstitialManager's default interstitial apart from the game, using a plain
 * Activity and the listener and adapter classes defined here. Rec hands back Ad as the custom
 * adapter for every platform, so each custom ration becomes an Ad that records its calls and joins
 * the static Ad.made list. Tests drive loading, clicks, closes and staleness through Ad's helpers,
 * and the await helpers poll through Waits until counts match exactly. One test covers a request
 * timeout with an early show; the other covers where configs come from: RAM cache, bundled asset,
 * then the server.
 */
package com.altedex.doudizu.adp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.altedex.doudizu.Waits;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigCenter;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigData;
import com.altedex.doudizu.itl.DoudizuConfigInterface;
import com.altedex.doudizu.itl.DoudizuInterstitialListener;
import com.altedex.doudizu.itl.DoudizuInterstitialManager;
import com.altedex.doudizu.model.obj.Ration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdNetworkServer;

@RunWith(RobolectricTestRunner.class)
public class DoudizuInterstitialCoreTest {
	/**
	 * The first %s is the config timestamp, the second the comma-joined rations.
	 */
	static final String CONFIG = "{\"extra\":{\"timestamp\":\"%s\"},\"rations\":[%s]}";

	/** An app's custom event adapter: key "ok" loads at once, any other key waits. */
	public static class Ad extends DoudizuInterstitialCustomEventPlatformAdapter {
		/**
		 * Every Ad constructed, in order; a concurrent list so the test thread can poll it while
		 * adapters are built on other threads.
		 */
		public static final List<Ad> made = new CopyOnWriteArrayList<Ad>();
		public final List<String> log = new CopyOnWriteArrayList<String>();

		public Ad(DoudizuConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
			made.add(this);
		}

		public void startRequestInterstitialAd() {
			log.add("request");
			// Any key other than ok leaves the request open until the test calls loaded() or the
			// ration's timeout runs out.
			if ("ok".equals(getRation().key)) loaded();
		}

		public void startShowInterstitialAd() {
			log.add("show");
			// Reports show success at once, which is what produces the screen callback.
			notifyAdsmogoAdShowSuccess();
		}

		public void closeInterstitialAD() {
			log.add("closeAD");
			// Stops the close timer so it does not run after the ad has closed.
			stopCloseTimer();
		}

		public void onFinishClearCache() {}

		public void loaded() { notifyAdsmogoAdRequestAdSuccess(); }

		public void tap() { notifyAdsmogoAdClicked(); }

		public void closed() { notifyAdsmogoAdCloseed(); }

		/**
		 * Runs the close timer's task on the calling thread at once.
		 */
		public void closeTimer() { new CloseTimerTask(this).run(); }

		public void stale() { onStaleDatedTimeOut(); }

		public static void await(final int count) throws Exception {
			Waits.until(count + " adapters", new Callable<Boolean>() {
				// Waits for exactly count Ads; if more are built before a check, it times out
				// instead of passing.
				public Boolean call() { return made.size() == count; }
			});
		}

		public static void stopTimers() {
			// Called from tearDown so that no timer from one test fires during the next.
			for (Ad ad : made) { ad.stopCloseTimer(); ad.shoutdownTimer(); }
		}
	}

	/** Records the callbacks and hands them on to the app's listener, if any. */
	public static class Rec implements DoudizuInterstitialListener {
		public final List<String> log = new ArrayList<String>();
		/**
		 * The app's listener; null in this file's tests, so none of them may trigger the
		 * close-button, stale or close callbacks, which forward to it.
		 */
		private final DoudizuInterstitialListener app;

		public Rec(DoudizuInterstitialListener app) { this.app = app; }

		public View onInterstitialGetView() { return null; }

		public boolean onInterstitialClickCloseButton() {
			log.add("button");
			return app.onInterstitialClickCloseButton();
		}

		public boolean onInterstitialStaleDated(String p) {
			log.add("stale:" + p);
			return app.onInterstitialStaleDated(p);
		}

		public void onInterstitialRealClickAd(String t) {}

		public void onInterstitialClickAd(String p) { log.add("click:" + p); }

		public void onInterstitialCloseAd(boolean automatic) {
			log.add("close:" + automatic);
			app.onInterstitialCloseAd(automatic);
		}

		public void onInitFinish() { log.add("init"); }

		/**
		 * Returns Ad for every platform, which is how custom rations become Ad instances.
		 */
		public Class getCustomEvemtPlatformAdapterClass(DoudizuCustomEventPlatformEnum p) { return Ad.class; }

		public void onShowInterstitialScreen(String p) { log.add("screen:" + p); }

		public void await(final String event, final int count) throws Exception {
			Waits.until(event, new Callable<Boolean>() {
				// Counts all matching entries so far, so the second show of a ration waits for
				// count 2, not 1.
				public Boolean call() { return Collections.frequency(log, event) == count; }
			});
		}
	}

	private AdNetworkServer server;

	@Before
	public void setUp() throws Exception {
		DoudizuConfigCenter.ramConfigs.clear();
		Ad.made.clear();
		server = AdNetworkServer.start();
		// Gives the manager a plain Activity to run on, so no game activity is involved.
		DoudizuInterstitialManager.setInitActivity(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@After
	public void tearDown() {
		Ad.stopTimers();
		server.stop();
	}

	private static Rec init(String appKey, boolean manualRefresh) {
		// Both defaults are set before initDefaultInterstitial; the listener is attached only
		// afterwards.
		DoudizuInterstitialManager.setDefaultInitManualRefresh(manualRefresh);
		DoudizuInterstitialManager.setDefaultInitAppKey(appKey);
		DoudizuInterstitialManager.shareInstance().initDefaultInterstitial();
		Rec rec = new Rec(null);
		DoudizuInterstitialManager.shareInstance().defaultInterstitial().setDoudizuInterstitialListener(rec);
		return rec;
	}

	@Test
	public void timedOutRequestTriesNextRationAndEarlyShowWaitsForTheLoad() throws Exception {
		// The first ration's 300 ms timeout expires because key w never loads; the second has
		// 60000 ms, so it waits for the test.
		server.putConfig("itlT", 8, String.format(CONFIG, "1", "{\"type\":81,\"name\":\"slow\",\"key\":\"w\",\"timeout\":300},"
				+ "{\"type\":82,\"name\":\"next\",\"key\":\"w\",\"timeout\":60000}"));
		Rec rec = init("itlT", false);
		// Show is asked for before any ad has loaded; the screen only appears once the next
		// ration's load completes.
		DoudizuInterstitialManager.shareInstance().defaultInterstitialShow(true);
		Ad.await(2);
		// The timed-out Ad was requested but never shown.
		assertEquals(Arrays.asList("request"), Ad.made.get(0).log);
		Ad.made.get(1).loaded();
		rec.await("screen:next", 1);
		assertEquals(Arrays.asList("request", "show"), Ad.made.get(1).log);
		assertEquals(Arrays.asList("init", "screen:next"), rec.log);
	}

	@Test
	public void fastChainTakesRamThenBundledThenNewerServiceConfig() throws Exception {
		// The RAM key joins the app key, ad type 8 and the device country; the stored config's
		// only ration is named ram.
		DoudizuConfigCenter.ramConfigs.put("itlRam8" + Locale.getDefault().getCountry(),
				DoudizuConfigData.parse(String.format(CONFIG, "1", "{\"type\":81,\"name\":\"ram\",\"key\":\"ok\"}")));
		// With manual refresh on, each refreshAd below builds one Ad from the config then in use.
		init("itlRam", true);
		DoudizuInterstitialManager.shareInstance().defaultInterstitial().refreshAd();
		Ad.await(1);
		// assets/itlRom_8.json (timestamp 1, ration "rom"); the service holds a newer one
		server.putConfig("itlRom", 8, String.format(CONFIG, "2", "{\"type\":81,\"name\":\"svc\",\"key\":\"ok\"}"));
		init("itlRom", true);
		DoudizuInterstitialManager.shareInstance().defaultInterstitial().refreshAd();
		Ad.await(2);
		// The second refresh picks up the newer server config, fetched after the bundled one was
		// used.
		DoudizuInterstitialManager.shareInstance().defaultInterstitial().refreshAd();
		Ad.await(3);
		assertEquals("ram", Ad.made.get(0).getRation().name);
		assertEquals("rom", Ad.made.get(1).getRation().name);
		assertEquals("svc", Ad.made.get(2).getRation().name);
		// RAM asked no service; the bundled config's timestamp was sent after it was used
		assertEquals(1, server.requests().size());
		// The only request carries the bundled config's timestamp 1, and the server answers with
		// its newer config.
		assertTrue(server.requests().get(0).matches(".*appid=itlRom&adtype=8.*timestamp=1"));
	}
}
