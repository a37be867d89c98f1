package com.altedex.doudizu.itl;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.altedex.doudizu.adp.DoudizuAdapter;
import com.altedex.doudizu.controller.DoudizuCore;
import com.altedex.doudizu.controller.adsmogoconfigsource.ConfigSource;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigCenter;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigData;
import com.altedex.doudizu.controller.adsmogoconfigsource.fast.RamConfigSource;
import com.altedex.doudizu.controller.adsmogoconfigsource.fast.RomConfigSource;
import com.altedex.doudizu.controller.adsmogoconfigsource.fast.ServiceConfigSource;
import com.altedex.doudizu.controller.listener.DoudizuCoreListener;
import com.altedex.doudizu.model.PlatformInfo;
import com.altedex.doudizu.model.obj.Ration;
import com.altedex.doudizu.util.DoudizuScheduler;
import com.altedex.doudizu.util.DoudizuUtilTool;
import com.altedex.doudizu.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The mediated interstitial: loads the config through the fast chain, asks the rations' adapters in
 * order until one loads an ad, and shows it. The listener hears everything on the UI thread.
 */
public class DoudizuInterstitialCore implements DoudizuConfigInterface, DoudizuCoreListener,
		DoudizuInterstitialCloseedListener {
	private final WeakReference<Activity> activityReference;
	private final DoudizuConfigCenter configCenter;
	private final DoudizuScheduler scheduler = new DoudizuScheduler();
	private final ConfigSource configSource;
	private DoudizuInterstitialListener listener;
	private boolean initFinished = false;
	private List<Ration> rations = new ArrayList<Ration>();
	private int nextRation = 0;
	/** The adapter asked now, the one whose ad is loaded, and the one whose ad is on screen. */
	private DoudizuAdapter adapter;
	private DoudizuAdapter loaded;
	private DoudizuAdapter showing;
	/** Set by show(true) while no ad is loaded: the next ad loaded is shown. */
	private boolean showWhenLoaded = false;

	public DoudizuInterstitialCore(Activity activity, String appKey) {
		activityReference = new WeakReference<Activity>(activity);
		configCenter = new DoudizuConfigCenter(appKey, 8);
		configSource = DoudizuCore.chain(this, new RamConfigSource(this), new RomConfigSource(this),
				new ServiceConfigSource(this));
	}

	public void setDoudizuInterstitialListener(DoudizuInterstitialListener listener) {
		this.listener = listener;
	}

	/** Takes the newest config (running the chain while none is held) and asks its rations again. */
	public void refreshAd() {
		scheduler.schedule(new Runnable() {
			@Override
			public void run() {
				if (configCenter.adsMogoConfigDataList.size() == 0) {
					configSource.refresh();
				}
				final DoudizuConfigData data = configCenter.adsMogoConfigDataList.getConfig(true);
				if (data == null) {
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!initFinished) {
							initFinished = true;
							listener.onInitFinish();
						}
						rations = data.getRations();
						nextRation = 0;
						loaded = null;
						requestNext();
					}
				});
			}
		}, 0, TimeUnit.SECONDS);
	}

	/** Shows the loaded ad; with none loaded, true shows the next one that loads. */
	public void show(boolean waitForLoad) {
		if (loaded != null) {
			showing = loaded;
			loaded = null;
			showWhenLoaded = false;
			showing.showInterstitialAd();
		} else if (waitForLoad) {
			showWhenLoaded = true;
		}
	}

	/** Closes the ad on screen through its adapter. */
	public void closeDoudizuInterstitial() {
		if (showing != null) {
			showing.closeInterstitialAD();
			showing.sendInterstitialCloseed(false);
		}
	}

	private void requestNext() {
		while (nextRation < rations.size()) {
			Ration ration = rations.get(nextRation++);
			PlatformInfo info = DoudizuUtilTool.getPlatformInfo(ration.type);
			Class custom = info.interstitialType == 3
					? listener.getCustomEvemtPlatformAdapterClass(DoudizuCore.customEventPlatform(ration)) : null;
			DoudizuAdapter next = DoudizuCore.createAdapter(this, ration, info.interstitialType,
					info.interstitialSdkAdapter, info.interstitialApiAdapter, custom);
			if (next == null) {
				continue;
			}
			adapter = next;
			next.setDoudizuInterstitialCore(this);
			next.setDoudizuCoreListener(this);
			next.setDoudizuInterstitialCloseedListener(this);
			next.handle();
			return;
		}
		adapter = null;
		L.i("AdsMOGO SDK", "no interstitial ad loaded");
	}

	private void runOnUiThread(Runnable task) {
		Activity activity = activityReference.get();
		if (activity != null) {
			activity.runOnUiThread(task);
		}
	}

	@Override
	public void requestAdSuccess(ViewGroup view, int type) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loaded = adapter;
				if (showWhenLoaded) {
					show(true);
				}
			}
		});
	}

	@Override
	public void requestAdSuccess(ViewGroup view, int type, int width, int height) {
		requestAdSuccess(view, type);
	}

	@Override
	public void requestAdFail(ViewGroup view) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adapter != null) {
					adapter.clearCache();
				}
				requestNext();
			}
		});
	}

	public void notifyShowSucceed(final Ration ration) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onShowInterstitialScreen(ration.name);
			}
		});
	}

	public void countClick(final Ration ration) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onInterstitialClickAd(ration.name);
			}
		});
	}

	public boolean handleCloseButtonClick() {
		return listener.onInterstitialClickCloseButton();
	}

	/** The loaded ad is stale: the listener's false asks for a new one. */
	public void notifyStaleDated(final String name) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!listener.onInterstitialStaleDated(name)) {
					refreshAd();
				}
			}
		});
	}

	@Override
	public void onInterstitialEnd() {
		L.d("AdsMOGO SDK", "interstitial end");
	}

	@Override
	public void onInterstitialAutomaticClosingCloseed() {
		closed(true);
	}

	@Override
	public void onInterstitialCloseed() {
		closed(false);
	}

	private void closed(final boolean automatic) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showing = null;
				listener.onInterstitialCloseAd(automatic);
			}
		});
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

	/** An interstitial shows its ads itself: nothing is placed in a layout. */
	@Override
	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) {
	}
}
