/*
 * Fetches configuration from a remote service through ConfigCallService, sending the timestamp of
 * the config already held in the list. That is an empty string when nothing usable is held, and
 * "0" for ad type 32. A null result falls through to nextSource only while the list is still
 * empty, so an earlier config is kept. A non-null result replaces the ramConfigs entry and goes
 * into the list: for ad type 32 while DoudizuUtil.splashWaiting is true it updates an existing
 * entry instead of adding.
 */
package com.altedex.doudizu.controller.adsmogoconfigsource.fast;

import com.altedex.doudizu.controller.adsmogoconfigsource.ConfigCallService;
import com.altedex.doudizu.controller.adsmogoconfigsource.ConfigSource;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigCenter;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigData;
import com.altedex.doudizu.itl.DoudizuConfigInterface;
import com.altedex.doudizu.model.obj.Extra;
import com.altedex.doudizu.util.DoudizuUtil;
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

        // Stays empty when the list is empty or the held config has no Extra.
        String timeStamp = "";
        if (configCenter.adsMogoConfigDataList.size() > 0) {
            // Only the Extra timestamp of the config returned by getConfig(false) is used; the
            // false argument is passed as is.
            DoudizuConfigData data = configCenter.adsMogoConfigDataList.getConfig(false);
            Extra extra = data.getExtra();
            if (extra != null) {
                timeStamp = extra.timestamp;
            }
        }

        if (configCenter.getAdType() == 32) {
            // splash ads ignore the cached timestamp
            timeStamp = "0";
        }
        L.i("AdsMOGO SDK","Config timeStamp is :" + timeStamp);

        ConfigCallService callService = new ConfigCallService(configInterface, timeStamp);
        DoudizuConfigData configData = callService.fetch();

        if (configData == null) {
            L.i("AdsMOGO SDK", "DoudizuConfigCallService configData is null");

            // Falls through only when no config at all is held, so data added earlier by the Rom
            // or Ram source survives a failed fetch.
            if(configCenter.adsMogoConfigDataList.size() <= 0){
                nextSource.refresh();
            }

        } else {
            L.i("AdsMOGO SDK", "DoudizuConfigCallService configData is not null");
            String appId = configCenter.getAppid();
            int adtype = configCenter.getAdType();
            String countryCode = configCenter.getCountryCode();
            String key = appId+adtype+countryCode;
            // put overwrites any entry under this key, so the next Ram refresh serves this fetch.
            DoudizuConfigCenter.ramConfigs.put(key,configData);


                // splashWaiting is cleared by SplashResetTask one second after a ROM load of ad
                // type 32. Within that window an existing entry is updated and an empty list gets
                // an add. After it, and for other ad types, the data is always added.
                if(configCenter.getAdType() == 32 && DoudizuUtil.splashWaiting){
                    if(configCenter.adsMogoConfigDataList.size() != 0){
                        L.d("AdsMOGO SDK","splash getinfo the service");
                        configCenter.adsMogoConfigDataList.updateConfig(configData);
                    }else{
                        L.d("AdsMOGO SDK","splash getinfo the rom");
                        configCenter.adsMogoConfigDataList.addConfig(configData);
                    }
                }else{
                    L.d("AdsMOGO SDK","splash getinfo the rom");
                    configCenter.adsMogoConfigDataList.addConfig(configData);
                }
        }
    }
}
