package com.altedex.doudizu.util;

public class DoudizuUtil {
	/** Set by the fast ROM source: whether the bundled config was found. */
	public static boolean romConfigLoaded = false;
	/** While set, a service config for a splash replaces the bundled one. */
	public static boolean splashWaiting = true;
}
