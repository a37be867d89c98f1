/*
 * Config extras: the config's timestamp and the flag for showing a dialog before a download.
 */
package com.altedex.doudizu.model.obj;

public class Extra {
	public String timestamp;
	public boolean downloadIsShowDialog;

	public boolean getDownloadIsShowDialog() {
		return downloadIsShowDialog;
	}
}
