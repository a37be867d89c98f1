/*
 * One-shot TimerTask started by RomConfigSource for ad type 32 that clears
 * DoudizuUtil.splashWaiting and then cancels the source's timer.
 */
package com.altedex.doudizu.controller.adsmogoconfigsource.fast;

import com.altedex.doudizu.util.DoudizuUtil;

import java.util.TimerTask;

final class SplashResetTask extends TimerTask {
    private RomConfigSource source;

    SplashResetTask(RomConfigSource romConfigSource) {
        source = romConfigSource;
    }

    @Override
    public final void run() {
        DoudizuUtil.splashWaiting = false;
        // Cancelling the Timer lets its background thread exit once this task returns.
        source.refreshTimer.cancel();
    }
}
