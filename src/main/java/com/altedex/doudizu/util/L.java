package com.altedex.doudizu.util;

import android.util.Log;

/**
 * The ad layer's log: each call goes to android.util.Log while debug is on.
 */
public class L {
	public static boolean debug = true;

	public static void d(String tag, String msg) {
		if (debug) Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (debug) Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (debug) Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (debug) Log.v(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (debug) Log.w(tag, msg);
	}
}
