/*
 * Each start request runs on its own thread. The thread downloads the package at mogo_link into
 * app storage and calls the download tracking address. Unless promptInstall is 0 it opens the
 * system installer. When there is a package name and an install or launch address, it registers a
 * receiver that waits for that package to be added. The thread, or later the receiver, calls
 * stopSelf with the request's startId, and Android then stops the service only when that id is the
 * latest one started.
 */
package com.altedex.doudizu.controller.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.altedex.doudizu.controller.adsmogoconfigsource.ConfigCallService;
import com.altedex.doudizu.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an app's package, opens the installer for it, and calls the tracking addresses of the
 * download, the install and the first launch.
 */
public class UpdateService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so the service is only used through startService.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String link = intent.getStringExtra("mogo_link");
		final String title = intent.getStringExtra("mogo_title");
		// The default of 1 means only an explicit 0 skips the installer.
		final boolean prompt = intent.getIntExtra("promptInstall", 1) != 0;
		final String pkg = intent.getStringExtra("pkg");
		final String durl = intent.getStringExtra("durl");
		final String iurl = intent.getStringExtra("iurl");
		final String rurl = intent.getStringExtra("rurl");
		new Thread() {
			@Override
			public void run() {
				File dir = getExternalFilesDir(null);
				// Uses the app's external files dir and falls back to internal storage when it is
				// unavailable; the file is named after mogo_title, so a repeated title overwrites
				// the same file.
				File file = new File(dir == null ? getFilesDir() : dir, title + ".apk");
				// On a failed download nothing is tracked and the request ends here.
				if (!download(link, file)) {
					stopSelf(startId);
					return;
				}
				track(durl);
				if (prompt) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// The activity is started from a service rather than an activity, so it needs
					// a new task.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				}
				// Without a package name no broadcast can be matched, and without either address
				// there is nothing to report, so no receiver is registered.
				if (TextUtils.isEmpty(pkg) || (TextUtils.isEmpty(iurl) && TextUtils.isEmpty(rurl))) {
					stopSelf(startId);
					return;
				}
				IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
				// Package-added broadcasts carry package:<name> data, and the filter matches them
				// only with this scheme.
				filter.addDataScheme("package");
				registerReceiver(new InstallReceiver(pkg, iurl, rurl, startId), filter);
			}
		}.start();
		// If the process dies, Android does not redeliver this request.
		return START_NOT_STICKY;
	}

	/** Once the package is installed: calls iurl, launches it and calls rurl. */
	private final class InstallReceiver extends BroadcastReceiver {
		private final String pkg;
		private final String iurl;
		private final String rurl;
		private final int startId;

		InstallReceiver(String pkg, String iurl, String rurl, int startId) {
			this.pkg = pkg;
			this.iurl = iurl;
			this.rurl = rurl;
			this.startId = startId;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every package install arrives here; only the one whose scheme-specific part equals
			// pkg goes on.
			if (intent.getData() == null || !pkg.equals(intent.getData().getSchemeSpecificPart())) {
				return;
			}
			// Unregistering first keeps a second broadcast for the same package from repeating the
			// tracking and the launch.
			unregisterReceiver(this);
			// onReceive runs on the main thread, and the tracking calls do network work, so they
			// run on a new thread.
			new Thread() {
				@Override
				public void run() {
					track(iurl);
					Intent launch = getPackageManager().getLaunchIntentForPackage(pkg);
					// A package with no launcher activity gets no launch and no launch tracking,
					// but the request still ends.
					if (launch != null) {
						launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(launch);
						track(rurl);
					}
					stopSelf(startId);
				}
			}.start();
		}
	}

	/** Writes the body at link into file; false when it can't be had. */
	private static boolean download(String link, File file) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
			try {
				// Any final status other than 200 counts as a failure, and the method returns
				// without writing the file.
				if (connection.getResponseCode() != 200) {
					L.e("AdsMOGO SDK", "download failed:" + connection.getResponseCode() + " " + link);
					return false;
				}
				ConfigCallService.copy(connection.getInputStream(), new FileOutputStream(file));
				return true;
			} finally {
				// The connection is released on both success and failure.
				connection.disconnect();
			}
		} catch (IOException e) {
			L.e("AdsMOGO SDK", "download error:" + e);
			return false;
		}
	}

	private static void track(String url) {
		// Blank addresses are skipped, and errors are only logged, so a failed tracking call never
		// stops the download or install flow.
		if (TextUtils.isEmpty(url)) return;
		try {
			ConfigCallService.get(url);
		} catch (IOException e) {
			L.e("AdsMOGO SDK", "track error:" + e);
		}
	}
}
