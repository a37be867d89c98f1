/*
 * Drives the game activity under Robolectric the way the host and the native game would: it
 * registers configs and an API ad on a local ad network server, builds the activity, then calls
 * each static entry point in turn and prints one result line for it. Work posted to the main
 * looper is run with idle() before a result is read, and the mediated ads, which load off the main
 * thread, are polled in bounded loops. Order matters, since the visibility calls act on the banner
 * that initAdmobBanner made and each started-activity check pops the next intent.
 */
package com.altedex.doudizu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.altedex.doudizu.adp.DoudizuAdapter;
import com.altedex.doudizu.adp.sdk.GoogleServiceInterstitialAdMobAdapter;
import com.altedex.doudizu.av.DoudizuLayout;
import com.google.analytics.tracking.android.EasyTracker;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.AdNetworkServer;

/**
 * Starts the game activity as the host would, with the ad network's stand-in server, and calls
 * the static entry points as the native game does, printing what each did.
 */
@RunWith(RobolectricTestRunner.class)
public class DoudizuStart {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		AdNetworkServer server = AdNetworkServer.start();
		// Ad type 2 is the one the mediated banner layout requests; its rations are tried in
		// order, AdMob first, then the API ration whose key matches the ad put below.
		server.putConfig("demo-banner", 2, "{\"extra\":{\"timestamp\":\"1\"},\"rations\":["
				+ "{\"type\":1,\"name\":\"admob\",\"key\":\"sdk-key\"},{\"type\":66,\"name\":\"api\",\"key\":\"api-key\"}]}");
		server.putAd("api-key", "{\"sid\":\"s1\",\"ad_text\":\"Play more cards\",\"link_url\":\"http://ads.example/landing\",\"ad_type\":1}");
		server.putConfig("demo-interstitial", 8, "{\"extra\":{\"timestamp\":\"1\"},\"rations\":["
				+ "{\"type\":6,\"name\":\"millennial\",\"key\":\"m\"},{\"type\":1,\"name\":\"admob\",\"key\":\"admob-mediated-unit\"}]}");

		// setup() runs create, start and resume; idle() then runs what they posted before the
		// content view is read.
		Doudizu activity = Robolectric.buildActivity(Doudizu.class).setup().get();
		idle();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		print("onCreate", "content view " + content.getChildAt(0).getClass().getSimpleName()
				+ ", native library " + nativeLibrary() + ", analytics tracking "
				+ EasyTracker.getInstance(activity).getTrackedActivity().getClass().getSimpleName());

		// The visibility calls below act on the static adView this call sets; each printed value
		// is the View constant, 0 for VISIBLE, 4 for INVISIBLE, 8 for GONE.
		Doudizu.initAdmobBanner("admob-banner-unit");
		idle();
		print("initAdmobBanner", "banner " + Doudizu.adView.getAdUnitId() + " in " + Doudizu.adView.getParent().getClass().getSimpleName());
		Doudizu.hideAdmobJNI();
		idle();
		print("hideAdmobJNI", "visibility " + Doudizu.adView.getVisibility());
		Doudizu.showAdmobJNI();
		idle();
		print("showAdmobJNI", "visibility " + Doudizu.adView.getVisibility());
		Doudizu.setAdmobVisibleJNI(0);
		idle();
		print("setAdmobVisibleJNI(0)", "visibility " + Doudizu.adView.getVisibility());
		Doudizu.setVisibleAdmobJNI(true);
		idle();
		print("setVisibleAdmobJNI(true)", "visibility " + Doudizu.adView.getVisibility());
		Doudizu.setAdmobVisibilityJNI("hide");
		idle();
		print("setAdmobVisibilityJNI(hide)", "visibility " + Doudizu.adView.getVisibility());

		Doudizu.initAdmobInterstitial("admob-interstitial-unit");
		idle();
		print("initAdmobInterstitial", "loaded " + Doudizu.interstitialAd.isLoaded());
		Doudizu.showInterstitialAdJNI();
		idle();
		print("showInterstitialAdJNI", "shown, closed, next loaded " + Doudizu.interstitialAd.isLoaded());

		Doudizu.initMogoBanner("demo-banner");
		// Polls until the content view holds a DoudizuLayout with a child, for at most 250 rounds
		// of idle() and a 20 ms sleep, so about 5 seconds.
		for (int i = 0; i < 250 && !(banner(content) != null && banner(content).getChildCount() > 0); i++) {
			idle();
			Thread.sleep(20);
		}
		print("initMogoBanner", "mediated banner shows " + (banner(content).getChildCount() > 0
				? banner(content).getChildAt(0).getClass().getSimpleName() : "nothing"));

		Doudizu.initMogoInterstitial("demo-interstitial");
		for (int i = 0; i < 250 && admobInterstitials().size() < 1; i++) {
			idle();
			Thread.sleep(20);
		}
		Doudizu.showMogoInterstitialAdJNI();
		// A second AdMob adapter whose request succeeded is what the result reports as the next
		// interstitial loaded.
		for (int i = 0; i < 250 && !(admobInterstitials().size() > 1 && admobInterstitials().get(1).isRequestSucceed()); i++) {
			idle();
			Thread.sleep(20);
		}
		// Shown and closed are read from the SDK's log lines under its tag, by the callback name
		// and by the close marker text.
		String log = ShadowLog.getLogsForTag("AdsMOGO SDK").toString();
		print("initMogoInterstitial, showMogoInterstitialAdJNI", "config requests " + count(server, "/config.mh")
				+ ", AdMob interstitial " + admobInterstitials().get(0).getRation().key + " shown "
				+ log.contains("onShowInterstitialScreen") + ", closed " + log.contains("=====手动关闭=====")
				+ ", next loaded " + (admobInterstitials().size() > 1 && admobInterstitials().get(1).isRequestSucceed()));

		Doudizu.sendEvent("game", "win", "level1", 3);
		Doudizu.sendView("Lobby");
		print("sendEvent, sendView", "hits " + EasyTracker.getInstance(activity).getSentHits());
		Doudizu.contactUs();
		// contactUs starts a chooser whose EXTRA_INTENT holds the mail intent with its subject;
		// getNextStartedActivity() pops intents in start order, so each check reads the intent of
		// the call just before it.
		Intent mail = shadowOf(activity).getNextStartedActivity();
		print("contactUs", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
		Doudizu.rateUs();
		print("rateUs", shadowOf(activity).getNextStartedActivity().getDataString());
		Doudizu.openUrl("com.example.other");
		print("openUrl", shadowOf(activity).getNextStartedActivity().getDataString());
		print("isAppInstalled(com.example.other)", String.valueOf(Doudizu.isAppInstalled("com.example.other")));
		Doudizu.submitScore(100);
		Doudizu.showLeaderboard();
		print("submitScore, showLeaderboard", "nothing to do " + (ShadowToast.getLatestToast() == null));
		server.stop();
	}

	/**
	 * The first DoudizuLayout among the content view's direct children, or null before the
	 * mediated banner has added itself.
	 */
	private static DoudizuLayout banner(ViewGroup content) {
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof DoudizuLayout) {
				return (DoudizuLayout) content.getChildAt(i);
			}
		}
		return null;
	}

	private static List<DoudizuAdapter> admobInterstitials() {
		List<DoudizuAdapter> adapters = new ArrayList<DoudizuAdapter>();
		for (Object adapter : DoudizuAdapter.mogoAdapterList) {
			if (adapter instanceof GoogleServiceInterstitialAdMobAdapter) {
				adapters.add((DoudizuAdapter) adapter);
			}
		}
		return adapters;
	}

	/**
	 * Counts the recorded requests whose text begins with the given path.
	 */
	private static long count(AdNetworkServer server, String path) {
		long n = 0;
		for (String request : server.requests()) {
			if (request.startsWith(path)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Returns the path part, from the first '/', of the /proc/self/maps line that maps the game's
	 * native library, or "not mapped" when no line does.
	 */
	private static String nativeLibrary() throws Exception {
		for (String line : Files.readAllLines(Paths.get("/proc/self/maps"))) {
			if (line.endsWith("libcocos2dcpp.so")) {
				return line.substring(line.indexOf('/'));
			}
		}
		return "not mapped";
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(String entryPoint, String result) {
		System.out.println("== " + entryPoint + ": " + result);
	}
}
