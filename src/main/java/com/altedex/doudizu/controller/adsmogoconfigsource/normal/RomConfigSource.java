/*
 * Loads bundled configuration through RomConfigLoader for the current app id, ad type and country,
 * after checking for a config center, its data list and a live Activity. On success it adds the
 * data to the list and caches it in ramConfigs, then still refreshes nextSource inline. On failure
 * it only refreshes nextSource. Unlike the fast variant it sets no flags, starts no timer and
 * schedules nothing.
 */
package com.altedex.doudizu.controller.adsmogoconfigsource.normal;

import android.app.Activity;

import com.altedex.doudizu.adp.RomConfigLoader;
import com.altedex.doudizu.controller.adsmogoconfigsource.ConfigSource;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigCenter;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigData;
import com.altedex.doudizu.itl.DoudizuConfigInterface;
import com.altedex.doudizu.util.L;

import java.lang.ref.WeakReference;

public final class RomConfigSource extends ConfigSource{
	public RomConfigSource(DoudizuConfigInterface doudizuConfigInterface) {
		super(doudizuConfigInterface);
	}

	@Override
	public final void refresh() {
		if (configInterface == null) {
			L.i("AdsMOGO SDK", "DoudizuConfigRomSourceNormal refreshConfig adsMogoConfigInterface is null");
			return;
		}
		DoudizuConfigCenter configCenter = configInterface.getDoudizuConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}

		if (configCenter.adsMogoConfigDataList == null) {
			L.i("AdsMOGO SDK", "DoudizuConfigRomSourceNormal refreshConfig adsMogoConfigDataList is null");
			return;
		}

		WeakReference<Activity> weakReference = configInterface.getActivityReference();
		if (weakReference == null) {
			L.e("AdsMOGO SDK", "weakReference is null");
			return;
		}

		Activity activity = weakReference.get();
		if (activity == null) {
			L.i("AdsMOGO SDK", "DoudizuConfigRomSourceFast refreshConfig adsMogoLayout is null");
			return;
		}

		String appId = configCenter.getAppid();
		int adtype = configCenter.getAdType();
		String countryCode = configCenter.getCountryCode();
		DoudizuConfigData rom = RomConfigLoader.load(activity, appId, adtype + "",	countryCode);
		// All result handling sits inside this check, so with no nextSource even a successful load
		// is neither added to the list nor cached.
		if (nextSource != null) {
			if (rom == null) {
				L.i("AdsMOGO SDK", "rom is null");
				nextSource.refresh();
			} else {
				L.i("AdsMOGO SDK", "rom is no null");
				configCenter.adsMogoConfigDataList.addConfig(rom);
				String key = appId + adtype + countryCode;
				DoudizuConfigCenter.ramConfigs.put(key, rom);
				// Called inline on the success path too, so this refresh returns only after the
				// next source has finished.
				nextSource.refresh();
			}
		}
		
	}
}
