/*
 * Loads configuration bundled with the app through RomConfigLoader for the current app id, ad type
 * and country code, after checking for a config center, its data list and a live Activity. On
 * failure it records DoudizuUtil.romConfigLoaded as false and refreshes the next source inline. On
 * success it records true, adds the data to the list, and caches it in ramConfigs under the key
 * the Ram source reads. It then queues a RefreshRunnable so the next source still runs. For ad
 * type 32 it also starts a one-second timer that clears DoudizuUtil.splashWaiting.
 */
package com.altedex.doudizu.controller.adsmogoconfigsource.fast;

import android.app.Activity;

import com.altedex.doudizu.adp.RomConfigLoader;
import com.altedex.doudizu.controller.adsmogoconfigsource.ConfigSource;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigCenter;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigData;
import com.altedex.doudizu.itl.DoudizuConfigInterface;
import com.altedex.doudizu.util.DoudizuUtil;
import com.altedex.doudizu.util.L;
import com.altedex.doudizu.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public final class RomConfigSource extends ConfigSource{

    /**
     * Package-private so SplashResetTask can cancel it after firing. A new Timer is created on
     * each successful ad type 32 load.
     */
    Timer refreshTimer;
    private TimerTask resetTask = null;

    public RomConfigSource(DoudizuConfigInterface doudizuConfigInterface) {
        super(doudizuConfigInterface);
    }

    @Override
    public final void refresh() {
        if (configInterface == null) {
            L.i("AdsMOGO SDK", "DoudizuConfigRomSourceFast refreshConfig adsMogoConfigInterface is null");
            return;
        }
        DoudizuConfigCenter configCenter = configInterface.getDoudizuConfigCenter();
        if (configCenter == null) {
            L.e("AdsMOGO SDK", "configCenter is null");
            return;
        }

        if (configCenter.adsMogoConfigDataList == null) {
            L.i("AdsMOGO SDK", "DoudizuConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
            return;
        }

        WeakReference<Activity> weakReference = configInterface.getActivityReference();
        if (weakReference == null) {
            L.e("AdsMOGO SDK", "weakReference is null");
            return;
        }

        // The Activity is held weakly; null here means it has been collected, and the refresh
        // returns without trying the next source.
        Activity activity = weakReference.get();
        if (activity == null) {
            L.i("AdsMOGO SDK", "DoudizuConfigRomSourceFast refreshConfig adsMogoLayout is null");
            return;
        }

        String appId = configCenter.getAppid();
        int adtype = configCenter.getAdType();
        String countryCode = configCenter.getCountryCode();
        // The ad type is passed as a string, e.g. 32 becomes "32".
        DoudizuConfigData rom = RomConfigLoader.load(activity, appId, adtype+"", countryCode);

        if (rom == null) {
            L.i("AdsMOGO SDK", "rom is null");
            DoudizuUtil.romConfigLoaded = false;
            if (nextSource != null) {
                nextSource.refresh();
            }
        } else {
            DoudizuUtil.romConfigLoaded = true;
            if(configCenter.getAdType() == 32){
                resetTask = new SplashResetTask(this);
                refreshTimer = new Timer();
                // Runs the task once after 1000 ms on the Timer's own thread. Until then
                // splashWaiting keeps its current value, which ServiceConfigSource reads to choose
                // between updateConfig and addConfig.
                refreshTimer.schedule(resetTask, 1000);
            }
            L.i("AdsMOGO SDK", "rom not is null");
            configCenter.adsMogoConfigDataList.addConfig(rom);
            String key = appId + adtype + countryCode;
            // Same key form as the Ram source lookup, so a later Ram refresh finds this data
            // without loading again.
            DoudizuConfigCenter.ramConfigs.put(key, rom);
            TaskScheduler scheduler = configInterface.getScheduler();
            if(scheduler != null){
                String timeStamp = rom.getExtra().timestamp;
                RefreshRunnable refreshRunnable = new RefreshRunnable(this, timeStamp, this);
                // Zero-second delay: on success the next source is handed to the scheduler rather
                // than called inline as on the failure path.
                scheduler.schedule(refreshRunnable, 0,TimeUnit.SECONDS);
            }
        }
    }
}
