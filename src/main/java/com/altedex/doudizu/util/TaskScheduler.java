package com.altedex.doudizu.util;

import java.util.concurrent.TimeUnit;

public interface TaskScheduler {
	/**
	 * Runs the task after the delay on a background thread. Returns true when it could not be
	 * scheduled.
	 */
	boolean schedule(Runnable task, long delay, TimeUnit unit);
}
