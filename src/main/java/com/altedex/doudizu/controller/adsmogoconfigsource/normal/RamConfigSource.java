/*
 * Does the same in-memory lookup as the fast variant: it reads DoudizuConfigCenter.ramConfigs and
 * adds a hit to the config center's list, or refreshes nextSource on a miss. Unlike the fast one
 * it keeps nextSource after a hit, so a later refresh that misses the cache can still go down the
 * chain.
 */
package com.altedex.doudizu.controller.adsmogoconfigsource.normal;

import com.altedex.doudizu.controller.adsmogoconfigsource.ConfigSource;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigCenter;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigData;
import com.altedex.doudizu.itl.DoudizuConfigInterface;
import com.altedex.doudizu.util.L;

public final class RamConfigSource extends ConfigSource {
	public RamConfigSource(DoudizuConfigInterface doudizuConfigInterface) {
		super(doudizuConfigInterface);
	}

	@Override
	public final void refresh() {
		if (configInterface == null) {
			L.i("AdsMOGO SDK", "DoudizuConfigRamSourceNormal refreshConfig adsMogoLayout is null");
			return;
		}
		DoudizuConfigCenter configCenter = configInterface.getDoudizuConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}

		DoudizuConfigData ram = null;
		if (DoudizuConfigCenter.ramConfigs.size() > 0) {
			String appId = configCenter.getAppid();
			int adType = configCenter.getAdType();
			String countryCode = configCenter.getCountryCode();
			// e.g. "a1" + 32 + "CN" gives "a132CN", matching the keys written by the Rom and
			// Service sources.
			String key = appId + adType + countryCode;
			ram = DoudizuConfigCenter.ramConfigs.get(key);
		}

		if (ram == null) {
			L.i("AdsMOGO SDK", "ram is null");
			if (nextSource != null) {
				nextSource.refresh();
			}
		} else {
			L.i("AdsMOGO SDK", "ram is no null");
			// A hit with a null list is dropped, and the chain is not tried.
			if (configCenter.adsMogoConfigDataList != null) {
				configCenter.adsMogoConfigDataList.addConfig(ram);
			}
		}
		
	}

}
