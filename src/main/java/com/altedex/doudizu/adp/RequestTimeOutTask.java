/*
 * Timer task that passes a fired request timeout to the adapter's requestTimeOut method.
 */
package com.altedex.doudizu.adp;

import java.util.TimerTask;

final class RequestTimeOutTask extends TimerTask {
	private DoudizuAdapter adapter;
	
	RequestTimeOutTask(DoudizuAdapter _adapter) {
		adapter = _adapter;
	}

	@Override
	public final void run() {
		adapter.requestTimeOut();
	}

}
