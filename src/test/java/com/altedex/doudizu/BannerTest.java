/*
 * Robolectric tests of the banner. Each test seeds configs in the static in-memory config store or
 * on an ad network server started per test. It then builds a banner on a fresh activity and checks
 * the listener's events, the views placed, the requests the server saw and the logged lines. setUp
 * clears the static RAM configs, so one test's config cannot answer another's. Recorder collects
 * events, and its choice of adapter class picks between Silent, which never answers, and
 * Answering, which shows a view at once.
 */
package com.altedex.doudizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.altedex.doudizu.adp.DoudizuBannerCustomEventPlatformAdapter;
import com.altedex.doudizu.adp.DoudizuCustomEventPlatformEnum;
import com.altedex.doudizu.av.DoudizuLayout;
import com.altedex.doudizu.av.DoudizuWebView;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigCenter;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigData;
import com.altedex.doudizu.controller.listener.DoudizuListener;
import com.altedex.doudizu.itl.DoudizuConfigInterface;
import com.altedex.doudizu.model.obj.Ration;
import com.altedex.doudizu.util.DoudizuLayoutPosition;

import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowLog;

import standin.AdNetworkServer;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	/**
	 * The ad's session id s1 must come back in the click event request, and its image and link
	 * must appear in the banner's HTML.
	 */
	static final String AD = "{\"sid\":\"s1\",\"ad_img\":\"http://img.example/a.png\",\"link_url\":\"http://ad.example/land\"}";
	private AdNetworkServer server;

	@Before
	public void setUp() throws Exception {
		DoudizuConfigCenter.ramConfigs.clear();
		server = AdNetworkServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Wraps the given texts as JSON: config("", "{...}") gives {"extra":{},"rations":[{...}]}.
	 */
	static String config(String extra, String rations) {
		return "{\"extra\":{" + extra + "},\"rations\":[" + rations + "]}";
	}

	/** A banner of this app key on a new activity, once its listener heard onReceiveAd or onFailedReceiveAd. */
	public static DoudizuLayout banner(String appKey, final List<String> events) throws Exception {
		// setup() takes the activity through create, start and resume, so the banner can attach to
		// its content view.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new DoudizuLayout(activity, appKey, DoudizuLayoutPosition.CENTER_BOTTOM, 0, false).setDoudizuListener(new Recorder(events));
		// Polls until the last event is a receive or a fail; by then the init and request events
		// before it are in the list too.
		Waits.until("an ad or a failure", new Callable<Boolean>() {
			public Boolean call() {
				return events.size() > 0 && events.get(events.size() - 1).matches("receive.*|fail");
			}
		});
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The banner is taken as the content view's last child, because the layout adds itself
		// there.
		return (DoudizuLayout) content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void initMogoBannerShowsTheApiBannerAndCountsItsClick() throws Exception {
		// The ration named absent must lead to no request, since the expected logs below hold only
		// the api ration's request.
		server.putConfig("bnr-job", 2, config("\"timestamp\":\"1\"",
				"{\"type\":6,\"name\":\"absent\",\"key\":\"a\"},{\"type\":66,\"name\":\"api\",\"key\":\"bnr-api\"}"));
		server.putAd("bnr-api", AD);
		Doudizu activity = Robolectric.buildActivity(Doudizu.class).setup().get();
		// Called after the activity is set up; the activity's listener logs each event as
		// -=event=- followed by the ad name.
		Doudizu.initMogoBanner("bnr-job");
		Waits.until("onReceiveAd", logged("-=onReceiveAd=-api"));
		assertEquals(Arrays.asList("-=onInitFinish=-", "-=onRequestAd=-api", "-=onReceiveAd=-api"), logs());

		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		DoudizuLayout layout = (DoudizuLayout) content.getChildAt(content.getChildCount() - 1);
		// The banner sits in the activity's frame layout with CENTER_BOTTOM gravity.
		assertEquals(DoudizuLayoutPosition.CENTER_BOTTOM, ((FrameLayout.LayoutParams) layout.getLayoutParams()).gravity);
		WebView web = (WebView) layout.getChildAt(0);
		float density = activity.getResources().getDisplayMetrics().density;
		// The API banner is 320 by 50 dp scaled by density: at 1.5 that is 480 by 75 pixels.
		assertEquals((int) (320 * density), web.getLayoutParams().width);
		assertEquals((int) (50 * density), web.getLayoutParams().height);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<a href=\"http://ad.example/land\"><img src=\"http://img.example/a.png\""));

		// Following the landing link inside the banner starts the in-app browser activity, which
		// is then built from that same intent.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ad.example/land");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DoudizuWebView.class.getName(), started.getComponent().getClassName());
		DoudizuWebView browser = Robolectric.buildActivity(DoudizuWebView.class, started).setup().get();
		WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://ad.example/land", shadowOf(page).getLastLoadedUrl());
		// After the landing page finishes, the test waits until the server has seen the Event.mh
		// request with the ad's app id and session id, and the listener has logged onClickAd.
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://ad.example/land");
		Waits.until("the click event and onClickAd", new Callable<Boolean>() {
			public Boolean call() {
				return server.requests().contains("/Event.mh?type=2&appid=bnr-api&sessionid=s1")
						&& logs().contains("-=onClickAd=-api");
			}
		});
	}

	@Test
	public void configComesFromRamBundleOrServiceAndFailsWithNone() throws Exception {
		List<String> events = new CopyOnWriteArrayList<String>();
		// The RAM key is the app key, then 2, then the default locale's country; a hit there means
		// no config.mh request reaches the server.
		DoudizuConfigCenter.ramConfigs.put("bnr-ram2" + Locale.getDefault().getCountry(),
				DoudizuConfigData.parse(config("", "{\"type\":82,\"name\":\"ram\"}")));
		banner("bnr-ram", events);
		assertEquals(Arrays.asList("init", "request:ram", "receive:ram"), events);
		assertFalse(server.requests().toString(), server.requests().toString().contains("config.mh"));

		// The service has nothing newer than the bundled config (timestamp 5): the bundled one is used.
		server.putConfig("bnr-rom", 2, config("\"timestamp\":\"5\"", "{\"type\":82,\"name\":\"svc\"}"));
		events.clear();
		banner("bnr-rom", events);
		// Index 2 is the receive event, after init and request.
		assertEquals("receive:rom", events.get(2));
		// A newer one replaces it.
		DoudizuConfigCenter.ramConfigs.clear();
		server.putConfig("bnr-rom", 2, config("\"timestamp\":\"6\"", "{\"type\":82,\"name\":\"svc\"}"));
		events.clear();
		// The RAM store was cleared just before this run, so it cannot be answered from memory and
		// the newer service config wins.
		banner("bnr-rom", events);
		assertEquals("receive:svc", events.get(2));

		events.clear();
		banner("bnr-none", events);
		// With no config anywhere the listener still hears init, then fail, and no request.
		assertEquals(Arrays.asList("init", "fail"), events);
	}

	@Test
	public void aSilentRationTimesOutAndACustomEventPlatformShowsItsView() throws Exception {
		// The silent ration's 300 ms timeout makes the banner move on to the custom ration.
		DoudizuConfigCenter.ramConfigs.put("bnr-custom2" + Locale.getDefault().getCountry(), DoudizuConfigData.parse(
				config("", "{\"type\":81,\"name\":\"silent\",\"timeout\":300},{\"type\":82,\"name\":\"custom\"}")));
		List<String> events = new CopyOnWriteArrayList<String>();
		DoudizuLayout layout = banner("bnr-custom", events);
		assertEquals(Arrays.asList("init", "request:silent", "request:custom", "receive:custom"), events);
		// The custom adapter's own view becomes the banner's first child.
		assertSame(Answering.view, layout.getChildAt(0));
	}

	static List<String> logs() {
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsMOGO SDK")) {
			// Doudizu's listener logs "-=event=-"; the ad layer's own lines (and a collected adapter's) are left out.
			if (item.msg.startsWith("-=")) {
				logs.add(item.msg);
			}
		}
		return logs;
	}

	/**
	 * A poll condition for Waits.until that is true once a logged line equals msg exactly.
	 */
	static Callable<Boolean> logged(final String msg) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return logs().contains(msg);
			}
		};
	}

	/** A custom event platform that never answers. */
	public static class Silent extends DoudizuBannerCustomEventPlatformAdapter {
		public Silent(DoudizuConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
		}

		/**
		 * Never reports back, so only the ration's timeout moves the banner on.
		 */
		public void startRequestBannerAd() {
		}

		public void onFinishClearCache() {
		}
	}

	/** A custom event platform that shows its view at once. */
	public static class Answering extends Silent {
		/**
		 * Static, so the test can compare it with the banner's child after the adapter object is
		 * gone.
		 */
		static ViewGroup view;

		public Answering(DoudizuConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
		}

		public void startRequestBannerAd() {
			view = new RelativeLayout(getDoudizuActivity());
			addAdView(view);
			// Success is reported after the view is added, so the banner shows that view and the
			// listener hears receive:custom.
			notifyAdsmogoAdRequestAdSuccess();
		}
	}

	/** Records what the listener hears. */
	static class Recorder implements DoudizuListener {
		final List<String> events;

		Recorder(List<String> events) {
			this.events = events;
		}

		public boolean onCloseAd() {
			return true;
		}

		public void onClickAd(String adType) {
			events.add("click:" + adType);
		}

		public void onFailedReceiveAd() {
			events.add("fail");
		}

		public void onReceiveAd(ViewGroup layout, String adType) {
			events.add("receive:" + adType);
		}

		public void onInitFinish() {
			events.add("init");
		}

		public void onRequestAd(String adType) {
			events.add("request:" + adType);
		}

		public void onRealClickAd() {
		}

		public Class getCustomEvemtPlatformAdapterClass(DoudizuCustomEventPlatformEnum platform) {
			// DoudizuCustomEventPlatform_1 gets Silent and every other platform gets Answering.
			return platform == DoudizuCustomEventPlatformEnum.DoudizuCustomEventPlatform_1 ? Silent.class : Answering.class;
		}

		public void onCloseMogoDialog() {
		}
	}
}
