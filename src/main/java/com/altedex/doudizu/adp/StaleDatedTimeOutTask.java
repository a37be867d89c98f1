/*
 * Timer task that calls the adapter's onStaleDatedTimeOut once its scheduled delay passes.
 */
package com.altedex.doudizu.adp;

import java.util.TimerTask;

final class StaleDatedTimeOutTask extends TimerTask {
	private DoudizuAdapter adapter;
	
	StaleDatedTimeOutTask(DoudizuAdapter _adapter) {
		adapter = _adapter;
	}

	@Override
	public final void run() {
		adapter.onStaleDatedTimeOut();

	}

}
