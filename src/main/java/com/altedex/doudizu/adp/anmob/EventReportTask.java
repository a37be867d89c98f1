package com.altedex.doudizu.adp.anmob;

import com.altedex.doudizu.controller.adsmogoconfigsource.ConfigCallService;
import com.altedex.doudizu.util.L;

import java.io.IOException;
import java.net.URLEncoder;

/** Sends one event of the ad (type "2": a click) to the ad API. */
final class EventReportTask implements Runnable {
	private final APIAdapter adapter;
	private final String type;
	private final String sessionId;

	/** The ad id is the session id ("sid") the event URL already carries. */
	EventReportTask(APIAdapter adapter, String type, String sessionId, String adId) {
		this.adapter = adapter;
		this.type = type;
		this.sessionId = sessionId;
	}

	@Override
	public void run() {
		try {
			ConfigCallService.get(String.format(APIAdapter.eventUrl, URLEncoder.encode(type, "UTF-8"),
					URLEncoder.encode(adapter.getRation().key, "UTF-8"),
					URLEncoder.encode(sessionId == null ? "" : sessionId, "UTF-8")));
		} catch (IOException e) {
			L.e("AdsMOGO SDK", "API event report error:" + e);
		}
	}
}
