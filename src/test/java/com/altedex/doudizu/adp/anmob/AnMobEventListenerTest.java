/*
 * Exercises the JavaScript bridge that a real API banner's WebView exposes, plus the download
 * service it can start. listener builds a banner through BannerTest.banner, with a config and ad
 * for ad type 2 served by AdNetworkServer, and takes the admore interface off the WebView; its
 * adapter's activity receives every intent the actions start. Click reporting is checked two ways:
 * callbacks collected in events, and Event.mh requests counted on the server. The last test drives
 * UpdateService by hand through Robolectric's service controller, from download to install
 * broadcast to launch.
 */
package com.altedex.doudizu.adp.anmob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.altedex.doudizu.BannerTest;
import com.altedex.doudizu.Waits;
import com.altedex.doudizu.av.DoudizuWebView;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigCenter;
import com.altedex.doudizu.controller.service.UpdateService;
import com.altedex.doudizu.util.DoudizuUtilTool;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import standin.AdNetworkServer;

@RunWith(RobolectricTestRunner.class)
public class AnMobEventListenerTest {
	private AdNetworkServer server;
	private final List<String> events = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() throws Exception {
		DoudizuConfigCenter.ramConfigs.clear();
		server = AdNetworkServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The SDK listener registered on the WebView of a real API banner. */
	private AnMobEventListener listener(String appKey, boolean dialog) throws Exception {
		// downloadIsShowDialog decides whether downloadApp asks first; the key doubles as the app
		// key so each test's ad and requests stay apart.
		server.putConfig(appKey, 2, "{\"extra\":{\"timestamp\":\"1\",\"downloadIsShowDialog\":" + dialog
				+ "},\"rations\":[{\"type\":66,\"name\":\"api\",\"key\":\"" + appKey + "\"}]}");
		// The sid becomes the session id in click reports, which clickEvents matches.
		server.putAd(appKey, "{\"sid\":\"s-" + appKey + "\",\"ad_text\":\"Play\",\"link_url\":\"http://ad.example/\"}");
		WebView web = (WebView) BannerTest.banner(appKey, events).getChildAt(0);
		return (AnMobEventListener) shadowOf(web).getJavascriptInterface("admore");
	}

	private int clickEvents(String appKey) {
		// Counts exact request strings, so a click event with other parameters or in another order
		// is not counted.
		return Collections.frequency(server.requests(), "/Event.mh?type=2&appid=" + appKey + "&sessionid=s-" + appKey);
	}

	private static String next(AnMobEventListener l) {
		// Takes the next intent started from the banner's activity, consuming it, and returns its
		// action and data as one string.
		Intent intent = shadowOf(l.adapter.activity).getNextStartedActivity();
		return intent.getAction() + " " + intent.getDataString();
	}

	@Test
	public void eachActionStartsItsIntentAndTheClickIsReportedOnce() throws Exception {
		AnMobEventListener l = listener("am-actions", false);
		l.downloadApp("http://dl.example/app.apk", "app", "com.example.app");
		// Without the dialog, downloadApp starts UpdateService straight away with the link in
		// mogo_link.
		Intent service = shadowOf(l.adapter.activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals("http://dl.example/app.apk", service.getStringExtra("mogo_link"));
		l.launchApp("app://open", "http://fallback.example/");
		assertEquals("android.intent.action.VIEW app://open", next(l));
		l.launchWeiboApp(false, "http://weibo.example/");
		assertEquals("android.intent.action.VIEW http://weibo.example/", next(l));
		l.makeCall("123");
		assertEquals("android.intent.action.DIAL tel:123", next(l));
		l.openExternalBrowser("http://ext.example/");
		assertEquals("android.intent.action.VIEW http://ext.example/", next(l));
		l.sendMail("a@mail.example", "t", "c");
		Intent mail = shadowOf(l.adapter.activity).getNextStartedActivity();
		assertArrayEquals(new String[] {"a@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		l.sendSMS("123", "hi");
		assertEquals("android.intent.action.SENDTO smsto:123", next(l));
		l.openInnerBrowser("http://inner.example/");
		Intent inner = shadowOf(l.adapter.activity).getNextStartedActivity();
		assertEquals(DoudizuWebView.class.getName(), inner.getComponent().getClassName());
		assertEquals("http://inner.example/", inner.getStringExtra("link"));
		assertTrue(l.isActionCompleted());

		// Eight actions ran; events must hear seven click callbacks while the server sees one
		// click event.
		Waits.until("seven clicks heard", new Callable<Boolean>() {
			public Boolean call() {
				return Collections.frequency(events, "click:api") == 7 && clickEvents("am-actions") == 1;
			}
		});
		// The pause gives any late repeat report time to reach the server before the count is
		// checked again.
		Thread.sleep(200);
		assertEquals(1, clickEvents("am-actions"));
	}

	@Test
	public void theDownloadDialogStartsTheServiceOnlyOnOk() throws Exception {
		AnMobEventListener l = listener("am-dialog", true);
		l.downloadApp("http://dl.example/app.apk", "app", "com.example.app");
		AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel dismisses the dialog and starts no service.
		cancelled.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(cancelled.isShowing());
		assertNull(shadowOf(l.adapter.activity).getNextStartedService());

		// An empty link shows no new dialog and starts nothing; the latest dialog is still the
		// cancelled one.
		l.downloadApp("", "app", "com.example.app");
		assertNull(shadowOf(l.adapter.activity).getNextStartedService());
		assertEquals(cancelled, ShadowAlertDialog.getLatestAlertDialog());

		l.downloadApp("http://dl.example/app.apk", "app", "com.example.app");
		AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(cancelled, ok);
		// Only the positive button starts UpdateService with the link.
		ok.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://dl.example/app.apk",
				shadowOf(l.adapter.activity).getNextStartedService().getStringExtra("mogo_link"));
		Waits.until("the click event", new Callable<Boolean>() {
			public Boolean call() {
				return clickEvents("am-dialog") == 1 && events.contains("click:api");
			}
		});
	}

	@Test
	public void updateServiceDownloadsTracksAndPromptsInstallUnlessTold() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = shadowOf(app);
		// Arbitrary bytes; the test only checks that they are saved unchanged.
		byte[] apk = "PK-apk".getBytes("UTF-8");
		server.putFile("/app.apk", apk);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.game";
		launcher.activityInfo.name = "Main";
		// Lets the launch after install resolve to the game's main activity.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game"), launcher);

		// Starts UpdateService through an intent; the shadow records the intent and does not run
		// the service, so the service is built and started by hand next.
		DoudizuUtilTool.startDownloadService(1, server.url("/app.apk"), "game", app, "com.example.game",
				server.url("/i"), server.url("/r"), server.url("/d"));
		final ServiceController<UpdateService> prompted = Robolectric.buildService(UpdateService.class,
				shadowApp.getNextStartedService()).create().startCommand(0, 1);
		final Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
		Waits.until("the installer and the install receiver", new Callable<Boolean>() {
			public Boolean call() {
				return !shadowOf(app).getReceiversForIntent(added).isEmpty();
			}
		});
		File dir = app.getExternalFilesDir(null);
		// The file is saved as the name plus .apk in the external files dir, or in the internal
		// files dir when there is none.
		assertArrayEquals(apk, Files.readAllBytes(new File(dir == null ? app.getFilesDir() : dir, "game.apk").toPath()));
		assertTrue(server.requests().contains("/d"));
		Intent installer = shadowApp.getNextStartedActivity();
		// The installer is started with the APK MIME type.
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// Announcing the install makes the service request /r, launch the game and stop itself.
		app.sendBroadcast(added);
		Waits.until("install and launch tracked", new Callable<Boolean>() {
			public Boolean call() {
				return server.requests().contains("/r") && shadowOf(prompted.get()).isStoppedBySelf();
			}
		});
		assertTrue(server.requests().contains("/i"));
		// The launch intent targets the installed package.
		assertEquals("com.example.game", shadowApp.getNextStartedActivity().getPackage());

		// With 0 as the first argument, the download completes and the service stops without
		// starting any activity.
		DoudizuUtilTool.downloadAPK(0, "name", server.url("/app.apk"), "quiet", app);
		final ServiceController<UpdateService> quiet = Robolectric.buildService(UpdateService.class,
				shadowApp.getNextStartedService()).create().startCommand(0, 1);
		Waits.until("the quiet download", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(quiet.get()).isStoppedBySelf();
			}
		});
		assertNull(shadowApp.getNextStartedActivity());

		// An empty link shows a toast naming the app and starts no service.
		DoudizuUtilTool.startDownloadService(1, "", "game", app, null, null, null, null);
		assertEquals("\"game\"下载地址存在异常", ShadowToast.getTextOfLatestToast());
		assertNull(shadowApp.getNextStartedService());
	}
}
