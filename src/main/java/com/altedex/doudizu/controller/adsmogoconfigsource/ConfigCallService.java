package com.altedex.doudizu.controller.adsmogoconfigsource;

import com.altedex.doudizu.itl.DoudizuConfigInterface;
import com.altedex.doudizu.util.DoudizuUtilTool;
import com.altedex.doudizu.util.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the config service for the config of this app id, ad type and country, newer than the
 * timestamp held.
 */
public class ConfigCallService {
	static String configUrl = "http://api.adsmogo.net/config.mh?appid=%s&adtype=%s&country=%s&timestamp=%s";
	private final DoudizuConfigInterface configInterface;
	private final String timeStamp;

	public ConfigCallService(DoudizuConfigInterface configInterface, String timeStamp) {
		this.configInterface = configInterface;
		this.timeStamp = timeStamp;
	}

	/** Null when the service can't be reached or has nothing newer (an "rts" answer). */
	public DoudizuConfigData fetch() {
		DoudizuConfigCenter center = configInterface.getDoudizuConfigCenter();
		try {
			String url = String.format(configUrl, URLEncoder.encode(center.getAppid(), "UTF-8"), center.getAdType(),
					center.getCountryCode(), URLEncoder.encode(timeStamp == null ? "" : timeStamp, "UTF-8"));
			String response = get(url);
			if (response == null || DoudizuUtilTool.hasRtsField(response)) {
				return null;
			}
			return DoudizuConfigData.parse(response);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "config service error:" + e);
			return null;
		}
	}

	/** The body of a GET, or null unless the answer is 200. */
	public static String get(String url) throws java.io.IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			if (connection.getResponseCode() != 200) {
				return null;
			}
			return read(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	/** Reads the stream to its end as UTF-8 text and closes it. */
	public static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toString("UTF-8");
	}

	/** Copies the stream to its end into out, and closes both. */
	public static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		try {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
