package com.altedex.doudizu.util;

import android.view.Gravity;

/**
 * Where a DoudizuLayout places itself in the activity, as the gravity of its layout params.
 */
public class DoudizuLayoutPosition {
	public static final int CENTER_BOTTOM = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
}
