/*
 * Runnable that refreshes the source following the stored RomConfigSource in the chain, and does
 * nothing if that source has no successor.
 */
package com.altedex.doudizu.controller.adsmogoconfigsource.fast;

import com.altedex.doudizu.util.L;

final class RefreshRunnable implements Runnable {
    private RomConfigSource source;

    public RefreshRunnable(RomConfigSource romConfigSource, String timeStamp, RomConfigSource fastConfigSource) {
        source = fastConfigSource;
    }

    @Override
    public final void run(){
        L.i("AdsMOGO SDK", "Runnable call service");
        // nextSource is read when the task runs, not when it is built.
        if (source.nextSource != null) {
            source.nextSource.refresh();
        }
    }
}
