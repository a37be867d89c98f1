package com.altedex.doudizu.util;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One background thread per ad view: config sources and ad requests run on it in order.
 */
public class DoudizuScheduler implements TaskScheduler {
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

	@Override
	public boolean schedule(Runnable task, long delay, TimeUnit unit) {
		try {
			executor.schedule(task, delay, unit);
			return false;
		} catch (RejectedExecutionException e) {
			L.e("AdsMOGO SDK", "schedule rejected:" + e.getMessage());
			return true;
		}
	}
}
