/*
 * Gives adapters and config sources the hosting ad view's activity, which is held weakly and may
 * be gone, along with its config store, its background scheduler and its way of placing an ad view
 * in the layout.
 */
package com.altedex.doudizu.itl;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigCenter;
import com.altedex.doudizu.util.DoudizuScheduler;

import java.lang.ref.WeakReference;

/**
 * What an ad view offers its adapters and config sources.
 */
public interface DoudizuConfigInterface {
	WeakReference<Activity> getActivityReference();

	DoudizuConfigCenter getDoudizuConfigCenter();

	DoudizuScheduler getScheduler();

	void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params);
}
