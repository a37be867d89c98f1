/*
 * Checks static helpers of DoudizuUtilTool under Robolectric: platform lookup, hashing, the hourly
 * mark code kept both in shared preferences and in a marker file on external storage, asset and
 * package-archive reading, JSON field detection and device checks.
 */
package com.altedex.doudizu.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.altedex.doudizu.model.PlatformInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoudizuUtilToolTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void platformInfoNamesTheAdapters() throws Exception {
		// Class.forName throws if the adapter class named for platform 66 is not on the class
		// path, and that fails the test.
		Class.forName(DoudizuUtilTool.getPlatformInfo(66).bannerApiAdapter);
		for (int id = 81; id <= 83; id++) assertEquals(3, DoudizuUtilTool.getPlatformInfo(id).bannerType);
		// An unknown id yields a PlatformInfo with no banner type and no adapter, not null.
		PlatformInfo none = DoudizuUtilTool.getPlatformInfo(9999);
		assertEquals(0, none.bannerType);
		assertNull(none.bannerApiAdapter);
	}

	@Test
	public void hashes() {
		String md5 = DoudizuUtilTool.md5("abc");
		// This is the MD5 of "abc" in lower-case hex, and convertToHex is expected to give the
		// same for the same input.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", md5);
		assertEquals(md5, DoudizuUtilTool.convertToHex("abc"));
		assertEquals("00000000000000000000000000000000", DoudizuUtilTool.convertToHex("000000000000000"));
		assertEquals("", DoudizuUtilTool.convertToHex(""));
		StringBuilder mapped = new StringBuilder();
		// encrypt is expected to map each hex digit of the MD5 through this 16-character table,
		// indexed by the digit's value.
		for (char c : md5.toCharArray()) mapped.append("906edc1b3872a5f4".charAt(Character.digit(c, 16)));
		assertEquals(mapped.toString(), DoudizuUtilTool.encrypt("abc"));
	}

	@Test
	public void markCodeFollowsTheHour() throws Exception {
		// The preference file, the stored marker and the marker file are all keyed by the package
		// name, the signature argument and the MAC-based id without colons.
		String id = ctx.getPackageName() + "sig" + GetUserInfo.getIDByMAC(ctx).replaceAll(":", "");
		SharedPreferences prefs = ctx.getSharedPreferences(id, Context.MODE_PRIVATE);
		String now = new SimpleDateFormat("yyMMddHH").format(new Date());
		// 86400000 ms is 24 × 60 × 60 × 1000, one day back, so this marker falls at the same hour
		// of the previous day.
		String yesterday = new SimpleDateFormat("yyMMddHH").format(new Date(System.currentTimeMillis() - 86400000L));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// No marker gives 1 and stores one for this hour, so a second call in the same hour gives
		// 0.
		assertEquals(1, DoudizuUtilTool.resolveMarkCode(ctx, "sig"));
		assertEquals(0, DoudizuUtilTool.resolveMarkCode(ctx, "sig"));
		prefs.edit().putString("mark", id + "Delimiter" + yesterday).commit();
		// A marker from an earlier day gives 2.
		assertEquals(2, DoudizuUtilTool.resolveMarkCode(ctx, "sig"));
		// same day, an hour earlier ("-1" at midnight still counts as earlier)
		String earlier = now.substring(0, 6) + String.format("%02d", Integer.parseInt(now.substring(6)) - 1);
		prefs.edit().putString("mark", id + "Delimiter" + earlier).commit();
		// An earlier hour of the same day gives 3; with hour 10, for example, the marker ends in
		// 09.
		assertEquals(3, DoudizuUtilTool.resolveMarkCode(ctx, "sig"));
		// no preference: the marker file on external storage is read
		File dir = new File(Environment.getExternalStorageDirectory(), "MOGO_AUDIANCE/" + id);
		// The earlier calls, made with storage mounted, are expected to have created this
		// directory; if it were missing, listFiles would return null and the loop would throw.
		for (File f : dir.listFiles()) f.delete();
		new File(dir, id + "Delimiter" + yesterday).createNewFile();
		prefs.edit().clear().commit();
		assertEquals(2, DoudizuUtilTool.resolveMarkCode(ctx, "sig"));
		// Reading the file's marker also rewrites both stores to the current hour, leaving a
		// single file.
		assertEquals(id + "Delimiter" + now, prefs.getString("mark", null));
		assertArrayEquals(new String[] { id + "Delimiter" + now }, dir.list());
	}

	@Test
	public void filesAssetsAndResponses() throws Exception {
		assertNull(DoudizuUtilTool.openAssetStream(ctx, "missing.txt"));
		assertTrue(DoudizuUtilTool.hasRtsField("{\"rts\":\"1\"}"));
		assertFalse(DoudizuUtilTool.hasRtsField("{\"rations\":[]}"));
		assertFalse(DoudizuUtilTool.hasRtsField("[1]"));
		// A file that isn't a package archive yields null rather than throwing; the paths here are
		// relative to the test's working directory.
		assertNull(DoudizuUtilTool.getApkPackageName(ctx, "pom.xml"));
		// the build's aapt output is a package archive
		assertEquals("com.altedex.doudizu", DoudizuUtilTool.getApkPackageName(ctx, "target/resources.ap_"));
	}

	@Test
	public void deviceChecks() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(DoudizuUtilTool.isEmulator(activity));
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("000000000000000");
		// With phone state readable and the device id set as shown, isEmulator is expected to
		// report true.
		assertTrue(DoudizuUtilTool.isEmulator(activity));
		DoudizuUtilTool.checkBaiduSdkVersion(activity);
		// No alert dialog is expected from the SDK version check here.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		WebView web = new WebView(activity);
		DoudizuUtilTool.disableZoomControls(web.getSettings(), web);
		assertFalse(web.getSettings().getDisplayZoomControls());
	}
}
