/*
 * On the download dialog's OK, starts UpdateService with the given link and the title "APK", then
 * reports the click through the listener's adapter; both steps use that adapter's activity.
 */
package com.altedex.doudizu.adp.anmob;

import android.content.DialogInterface;
import android.content.Intent;

import com.altedex.doudizu.controller.service.UpdateService;

/** The download dialog's OK: downloads the app and reports the click. */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	private final AnMobEventListener listener;
	private final String url;

	DownloadConfirmListener(AnMobEventListener listener, String url) {
		this.listener = listener;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(listener.adapter.activity, UpdateService.class);
		intent.putExtra("mogo_title", "APK");
		intent.putExtra("mogo_link", url);
		listener.adapter.activity.startService(intent);
		listener.adapter.reportClick();
	}
}
