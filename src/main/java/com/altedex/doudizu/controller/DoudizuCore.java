/*
 * Runs the mediated banner's request cycle: start() loads the config on the layout's scheduler
 * through the RAM, ROM and service sources in that order, then on the UI thread reports init and
 * asks the first ration's adapter. Each adapter reports back through requestAdSuccess or
 * requestAdFail; a failure clears that adapter and moves to the next ration, and running out
 * reports onFailedReceiveAd. Listener calls and moves between rations are posted to the UI thread
 * and are dropped once the activity is gone.
 */
package com.altedex.doudizu.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.altedex.doudizu.adp.DoudizuAdapter;
import com.altedex.doudizu.adp.DoudizuCustomEventPlatformEnum;
import com.altedex.doudizu.av.DoudizuLayout;
import com.altedex.doudizu.controller.adsmogoconfigsource.ConfigSource;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigData;
import com.altedex.doudizu.controller.adsmogoconfigsource.normal.RamConfigSource;
import com.altedex.doudizu.controller.adsmogoconfigsource.normal.RomConfigSource;
import com.altedex.doudizu.controller.adsmogoconfigsource.normal.ServiceConfigSource;
import com.altedex.doudizu.controller.listener.DoudizuCoreListener;
import com.altedex.doudizu.controller.listener.DoudizuListener;
import com.altedex.doudizu.itl.DoudizuConfigInterface;
import com.altedex.doudizu.model.PlatformInfo;
import com.altedex.doudizu.model.obj.Ration;
import com.altedex.doudizu.util.DoudizuUtilTool;
import com.altedex.doudizu.util.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The banner core: loads the config through the normal chain, then asks the rations' adapters in
 * order until one answers. The listener hears everything on the UI thread.
 */
public class DoudizuCore implements DoudizuCoreListener {
	private final DoudizuLayout layout;
	private DoudizuListener listener;
	/**
	 * Empty until a config is loaded, so with no config the first requestNext reports failure at
	 * once.
	 */
	private List<Ration> rations = new ArrayList<Ration>();
	/**
	 * Index of the next ration to try; it moves past each ration tried, including those with no
	 * adapter, so none is tried twice.
	 */
	private int nextRation = 0;
	/**
	 * The adapter in flight and its ration; requestAdFail clears that adapter and requestAdSuccess
	 * reports that ration's name.
	 */
	private DoudizuAdapter adapter;
	private Ration current;

	public DoudizuCore(DoudizuLayout layout) {
		this.layout = layout;
	}

	public void setDoudizuListener(DoudizuListener listener) {
		this.listener = listener;
	}

	public void start() {
		layout.getScheduler().schedule(new Runnable() {
			@Override
			public void run() {
				// refresh() runs the whole chain on the scheduler's thread before the current
				// config is read back from the config center.
				chain(layout, new RamConfigSource(layout), new RomConfigSource(layout), new ServiceConfigSource(layout)).refresh();
				DoudizuConfigData data = layout.getDoudizuConfigCenter().adsMogoConfigDataList.getCurConfigData();
				if (data != null) {
					rations = data.getRations();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onInitFinish();
						requestNext();
					}
				});
			}
		}, 0, TimeUnit.SECONDS);
	}

	/**
	 * Links the sources in this order, ending in a source that only reports that there is no
	 * config.
	 */
	public static ConfigSource chain(final DoudizuConfigInterface configInterface, ConfigSource... sources) {
		// Builds back to front: for chain(c, ram, rom, service) service points to the terminal
		// source, rom to service, ram to rom, and ram is returned; with no sources the terminal
		// alone is returned.
		ConfigSource first = new ConfigSource(configInterface) {
			@Override
			public void refresh() {
				L.e("AdsMOGO SDK", "no config for " + configInterface.getDoudizuConfigCenter().getAppid());
			}
		};
		for (int i = sources.length - 1; i >= 0; i--) {
			sources[i].nextSource = first;
			first = sources[i];
		}
		return first;
	}

	/**
	 * The adapter of a ration: the listener's class for a custom event platform (type 3), else
	 * the SDK adapter or, without one, the API adapter. Null when that class is not there.
	 */
	public static DoudizuAdapter createAdapter(DoudizuConfigInterface configInterface, Ration ration, int platformType,
			String sdkAdapter, String apiAdapter, Class customAdapter) {
		try {
			// Any failure, from a missing class or constructor to a type-3 ration with a null
			// custom class, ends in the catch and null.
			Class adapterClass = platformType == 3 ? customAdapter
					: Class.forName(TextUtils.isEmpty(sdkAdapter) ? apiAdapter : sdkAdapter);
			return (DoudizuAdapter) adapterClass.getConstructor(DoudizuConfigInterface.class, Ration.class)
					.newInstance(configInterface, ration);
		} catch (Exception e) {
			L.w("AdsMOGO SDK", "no adapter for type " + ration.type + ": " + e);
			return null;
		}
	}

	/** The platform of a custom event ration (81 to 83), as the listener is asked for it. */
	public static DoudizuCustomEventPlatformEnum customEventPlatform(Ration ration) {
		// Throws ArrayIndexOutOfBoundsException for a type below the base constant or past the
		// enum's last value.
		return DoudizuCustomEventPlatformEnum.values()[ration.type - DoudizuAdapter.NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1];
	}

	private void requestNext() {
		while (nextRation < rations.size()) {
			Ration ration = rations.get(nextRation++);
			PlatformInfo info = DoudizuUtilTool.getPlatformInfo(ration.type);
			Class custom = info.bannerType == 3 ? listener.getCustomEvemtPlatformAdapterClass(customEventPlatform(ration)) : null;
			DoudizuAdapter next = createAdapter(layout, ration, info.bannerType, info.bannerSdkAdapter, info.bannerApiAdapter, custom);
			if (next == null) {
				continue;
			}
			// Adapter and ration are recorded before handle(), so a report made during handle()
			// already finds them.
			adapter = next;
			current = ration;
			next.setDoudizuCore(this);
			next.setDoudizuCoreListener(this);
			listener.onRequestAd(ration.name);
			next.handle();
			return;
		}
		adapter = null;
		listener.onFailedReceiveAd();
	}

	private void runOnUiThread(Runnable task) {
		Activity activity = layout.getActivityReference().get();
		if (activity != null) {
			activity.runOnUiThread(task);
		}
	}

	@Override
	public void requestAdSuccess(ViewGroup view, int type) {
		requestAdSuccess(view, type, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void requestAdSuccess(final ViewGroup view, int type, final int width, final int height) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A view that already has a parent is not added again, since addView would throw
				// for it; the listener still hears of the success.
				if (view != null && view.getParent() == null) {
					layout.addMogoView(view, new RelativeLayout.LayoutParams(width, height));
				}
				listener.onReceiveAd(layout, current.name);
			}
		});
	}

	@Override
	public void requestAdFail(ViewGroup view) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The failed adapter's cache is cleared before the next ration's adapter replaces
				// it.
				if (adapter != null) {
					adapter.clearCache();
				}
				requestNext();
			}
		});
	}

	public void countClick(final Ration ration) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onClickAd(ration.name);
			}
		});
	}
}
