/*
 * Stand-in for the Google Analytics tracker (the analytics service is not rebuilt): it keeps the
 * fields set on it and, for each hit sent, the hit's fields over those, in the order sent. It
 * sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final Map<String, String> fields = new HashMap<String, String>();
	private final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

	public void set(String key, String value) {
		if (value == null) {
			fields.remove(key);
		} else {
			fields.put(key, value);
		}
	}

	public String get(String key) {
		return fields.get(key);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> all = new HashMap<String, String>(fields);
		all.putAll(hit);
		sent.add(all);
	}

	/** The hits sent so far, each with the fields that were set when it was sent. */
	public List<Map<String, String>> getSentHits() {
		return sent;
	}
}
