/*
 * Fetches configuration from the service through ConfigCallService, sending the timestamp of the
 * held config. The timestamp is an empty string when none is held or it has no Extra. A non-null
 * result overwrites the ramConfigs entry for appId + adType + countryCode and goes to updateConfig
 * on the list. A null result falls back to nextSource only while the list is empty. Unlike the
 * fast variant, ad type 32 gets no special timestamp or add/update choice.
 */
package com.altedex.doudizu.controller.adsmogoconfigsource.normal;

import com.altedex.doudizu.controller.adsmogoconfigsource.ConfigCallService;
import com.altedex.doudizu.controller.adsmogoconfigsource.ConfigSource;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigCenter;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigData;
import com.altedex.doudizu.itl.DoudizuConfigInterface;
import com.altedex.doudizu.model.obj.Extra;
import com.altedex.doudizu.util.L;

public final class ServiceConfigSource extends ConfigSource{

	public ServiceConfigSource(DoudizuConfigInterface doudizuConfigInterface) {
		super(doudizuConfigInterface);
	}

	@Override
	public final void refresh() {
		if (configInterface == null) {
			L.i("AdsMOGO SDK", "DoudizuConfigServiceSource refreshConfig adsMogoConfigInterface is null");
			return;
		}
		DoudizuConfigCenter configCenter = configInterface.getDoudizuConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}

		if (configCenter.adsMogoConfigDataList == null) {
			L.i("AdsMOGO SDK", "DoudizuConfigServiceSource refreshConfig configList is null");
			return;
		}

		String timeStamp = "";
		if (configCenter.adsMogoConfigDataList.size() > 0) {
			// Only the timestamp of the config returned by getConfig(false) is sent; the false
			// argument is passed through as is.
			DoudizuConfigData data = configCenter.adsMogoConfigDataList.getConfig(false);
			Extra extra = data.getExtra();
			if (extra != null) {
				timeStamp = extra.timestamp;
			}
		}		
		L.i("AdsMOGO SDK","Config timeStamp is :" + timeStamp);

		ConfigCallService callService = new ConfigCallService(configInterface, timeStamp);
		DoudizuConfigData configData = callService.fetch();
		
		if (configData == null) {
			L.i("AdsMOGO SDK", "DoudizuConfigCallService configData is null");
			if (configCenter.adsMogoConfigDataList.size() <= 0) {
				// Reached only when nothing is held, so an earlier config survives a failed fetch.
				nextSource.refresh();
			}
		} else {
			L.i("AdsMOGO SDK", "DoudizuConfigCallService configData is not null");
			String appId = configCenter.getAppid();
			int adtype = configCenter.getAdType();
			String countryCode = configCenter.getCountryCode();
			String key = appId + adtype + countryCode;
			DoudizuConfigCenter.ramConfigs.put(key,configData);
			// Always updateConfig here, even when the list is empty, whereas the fast variant adds
			// in that case.
			configCenter.adsMogoConfigDataList.updateConfig(configData);
		}
		
	}
}
