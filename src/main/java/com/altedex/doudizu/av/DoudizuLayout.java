/*
 * A banner view that adds itself to the activity's content in its constructor, with the position
 * as gravity, and starts a DoudizuCore that loads the ad type 2 config for the app key and places
 * the ad view the core picks inside it. It gives the core its activity, config center and
 * scheduler.
 */
package com.altedex.doudizu.av;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.altedex.doudizu.controller.DoudizuCore;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigCenter;
import com.altedex.doudizu.controller.listener.DoudizuListener;
import com.altedex.doudizu.itl.DoudizuConfigInterface;
import com.altedex.doudizu.util.DoudizuScheduler;

import java.lang.ref.WeakReference;

/**
 * The mediated banner: a view that places itself in the activity at its position and shows the
 * ad of the first ration whose adapter answers.
 */
public class DoudizuLayout extends RelativeLayout implements DoudizuConfigInterface {
	private final WeakReference<Activity> activityReference;
	private final DoudizuConfigCenter configCenter;
	private final DoudizuScheduler scheduler = new DoudizuScheduler();
	private final DoudizuCore core;

	public DoudizuLayout(Activity activity, String appKey, int position, int expressMode, boolean isManualRefresh) {
		super(activity);
		activityReference = new WeakReference<Activity>(activity);
		configCenter = new DoudizuConfigCenter(appKey, 2);
		// The config center is made before the core starts, since the core's scheduled task reads
		// it.
		activity.addContentView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, position));
		core = new DoudizuCore(this);
		core.start();
	}

	/**
	 * Set this right after construction on the UI thread: the core calls the listener from a
	 * UI-thread task posted once the config is loaded.
	 */
	public void setDoudizuListener(DoudizuListener listener) {
		core.setDoudizuListener(listener);
	}

	@Override
	public WeakReference<Activity> getActivityReference() {
		return activityReference;
	}

	@Override
	public DoudizuConfigCenter getDoudizuConfigCenter() {
		return configCenter;
	}

	@Override
	public DoudizuScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) {
		// Only one ad view is held at a time; the previous one is removed first.
		removeAllViews();
		addView(view, params);
	}
}
