/*
 * Stand-in for Google Analytics' EasyTracker (the analytics service is not rebuilt): one tracker
 * per process, which knows the activity that is being tracked between activityStart and
 * activityStop and records an app view for it when tracking starts.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public final class EasyTracker extends Tracker {
	private static EasyTracker instance;
	private Activity trackedActivity;

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		trackedActivity = activity;
		send(MapBuilder.createAppView().set("&cd", activity.getClass().getCanonicalName()).build());
	}

	public void activityStop(Activity activity) {
		if (trackedActivity == activity) {
			trackedActivity = null;
		}
	}

	/** The activity whose visible lifetime is being tracked, or null. */
	public Activity getTrackedActivity() {
		return trackedActivity;
	}
}
