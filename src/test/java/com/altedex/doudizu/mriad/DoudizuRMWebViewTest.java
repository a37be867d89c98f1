package com.altedex.doudizu.mriad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.altedex.doudizu.Waits;
import com.altedex.doudizu.mriad.controller.DoudizuUtilityController;
import com.altedex.doudizu.mriad.view.DoudizuRMWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;

import standin.AdNetworkServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DoudizuRMWebViewTest {
	private Activity activity;
	private DoudizuRMWebView view;
	private DoudizuUtilityController bridge;
	private AdNetworkServer server;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new DoudizuRMWebView(activity);
		activity.addContentView(view, new ViewGroup.LayoutParams(640, 100));
		// a WebView's frame is its provider's, which Robolectric lacks: set it directly
		view.setLeft(20);
		view.setTop(40);
		view.setRight(660);
		view.setBottom(140);
		// The utility controller is reached as the JavaScript interface the view registered under
		// this name, so each test calls it as the page's script would.
		bridge = (DoudizuUtilityController) shadowOf(view).getJavascriptInterface("ADSMOGOUtilityControllerBridge");
	}

	@After
	public void tearDown() {
		// Stopping the server also clears the proxy properties, so later tests don't send their
		// HTTP through a stopped server.
		if (server != null) server.stop();
	}

	private String injected() {
		// Bridge calls post their loadUrl to the main looper; idling it runs them, so the last
		// loaded URL is the most recently injected script.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(view).getLastLoadedUrl();
	}

	/**
	 * Builds the expected change event. The screen is 360 by 640, the dp size from the qualifiers,
	 * and the view's 640 by 100 px frame at (20, 40) becomes 320 by 50 dp at (10, 20) at xhdpi
	 * density 2. Only maxSize and the optional location entry vary.
	 */
	private String event(String maxSize, String location) {
		return "javascript:window.mogoview.fireChangeEvent({ state: 'default', network: 'cell', size: { width: 320, height: 50 }, maxSize: "
				+ maxSize + ", screenSize: { width: 360, height: 640 }, defaultPosition: { x:10, y: 20, width: 320, height: 50 },"
				+ " orientation:0,viewable: true,placementType: 'inline',supports: [ 'level-1', 'level-2', 'screen', 'orientation', 'network'"
				+ location + ", 'storePicture', 'video', 'audio', 'map', 'email' ] });";
	}

	@Test
	public void scriptInitialisesAndActivatesTheBridges() {
		for (String name : new String[] { "Assets", "Display", "Location", "Network", "Sensor" })
			assertNotNull(shadowOf(view).getJavascriptInterface("ADSMOGO" + name + "ControllerBridge"));
		bridge.init(2f, "inline", true);
		// Without setMaxSize, maxSize is expected to equal the screen size.
		assertEquals(event("{ width: 360, height: 640 }", ""), injected());
		bridge.setMaxSize(300, 200);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		bridge.init(2f, "inline", true);
		// maxSize now reports the value that was set, and 'location' appears among the supports
		// only once fine location permission is granted.
		assertEquals(event("{ width: 300, height: 200 }", ", 'location'"), injected());
		bridge.activate("x");
		// After activate, a change event carrying only the state is expected.
		assertEquals("javascript:window.mogoview.fireChangeEvent({ state: 'default' });", injected());
		bridge.stopAllListeners();
	}

	@Test
	public void callMailSmsAndEventStartTheirActivities() throws Exception {
		bridge.makeCall("");
		// An empty number is rejected with an error event and starts no activity.
		assertEquals("javascript:window.mogoview.fireErrorEvent('Bad Phone Number', 'makeCall');", injected());
		assertNull(shadowOf(activity).getNextStartedActivity());
		bridge.makeCall("123");
		assertEquals("tel:123", shadowOf(activity).getNextStartedActivity().getDataString());
		bridge.sendMail("a@b.c", "s", "t");
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertEquals("a@b.c", i.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		bridge.sendSMS("555", "hi");
		i = shadowOf(activity).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", i.getType());
		assertEquals("555", i.getStringExtra("address"));
		bridge.createEvent("201501021030", "201501021130", "title", "body", "place");
		i = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, i.getAction());
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
		// The extras are expected in epoch milliseconds, parsed from the same yyyyMMddHHmm strings
		// in the default time zone.
		assertEquals(f.parse("201501021030").getTime(), i.getLongExtra("dtstart", 0));
		assertEquals(f.parse("201501021130").getTime(), i.getLongExtra("dtend", 0));
		assertEquals("title", i.getStringExtra("title"));
	}

	@Test
	public void storePictureSavesTheFetchedPictureInMediaStore() throws Exception {
		server = AdNetworkServer.start();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		server.putFile("/p.png", png.toByteArray());
		// The direct address bypasses the proxy properties that start() set.
		bridge.storePicture(server.url("/p.png"));
		final List<InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
		// The picture is fetched and stored off the test's thread, so the test waits until the
		// shadow content resolver records an insert.
		Waits.until("the picture's insert", new Callable<Boolean>() {
			public Boolean call() {
				return !inserts.isEmpty();
			}
		});
		assertEquals("/p.png", server.requests().get(0));
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
		assertTrue(inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("picture-"));
	}

	@Test
	public void assetsAreCopiedFromTheClassPathAndDeleted() throws Exception {
		// The resource is read from the class path and written under the js asset directory, and
		// the returned path names the copy.
		String path = bridge.copyTextFromJarIntoAssetDir("mriad-test.js", "js");
		assertEquals("var mogo = 1;\n", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
		// A resource that isn't on the class path yields null.
		assertNull(bridge.copyTextFromJarIntoAssetDir("none.js", "js"));
		bridge.deleteOldAds();
		// deleteOldAds is expected to remove the copied assets.
		assertFalse(new File(path).exists());
	}
}
