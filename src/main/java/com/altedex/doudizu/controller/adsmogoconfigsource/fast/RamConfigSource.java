/*
 * Serves a cached configuration from the shared in-memory map DoudizuConfigCenter.ramConfigs,
 * keyed by app id, ad type and country code, as one link in a chain of ConfigSource objects. On a
 * hit it adds the cached data to the config center's list and drops its nextSource, so later
 * refreshes of this instance stop here. On a miss it passes the refresh down the chain.
 */
package com.altedex.doudizu.controller.adsmogoconfigsource.fast;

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
            L.i("AdsMOGO SDK", "DoudizuConfigRamSourceFast refreshConfig adsMogoLayout is null");
            return;
        }
        DoudizuConfigCenter configCenter = configInterface.getDoudizuConfigCenter();
        if (configCenter == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
            return;
        }

        // ram stays null when the map is empty, which sends control to the next source below.
        DoudizuConfigData ram = null;
        if(DoudizuConfigCenter.ramConfigs.size() > 0){
            L.i("AdsMOGO SDK", "ramConfig size > 0");
            String appId = configCenter.getAppid();
            int adType = configCenter.getAdType();
            String countryCode = configCenter.getCountryCode();
            // Plain string concatenation, e.g. appId "a1", adType 32 and country "CN" give
            // "a132CN". The Rom and Service sources write with the same expression, so the keys
            // match.
            String key = appId + adType + countryCode;
            ram = DoudizuConfigCenter.ramConfigs.get(key);
        }


        if (ram == null) {
            L.i("AdsMOGO SDK", "ram is null");
            if (nextSource != null) {
                nextSource.refresh();
            }
        } else {
            L.i("AdsMOGO SDK", "ram is not null");
            if(configCenter.adsMogoConfigDataList != null){
                configCenter.adsMogoConfigDataList.addConfig(ram);
                // Clearing nextSource ends the chain for this object. It is only cleared when the
                // list exists, so a hit with a null list keeps the chain.
                nextSource = null;
            }
        }

    }

}
