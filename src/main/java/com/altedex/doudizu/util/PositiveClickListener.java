/*
 * Dialog button listener that only dismisses the dialog.
 */
package com.altedex.doudizu.util;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
