/*
 * Callbacks through which an interstitial adapter reports that its ad ended or was closed.
 */
package com.altedex.doudizu.itl;

public interface DoudizuInterstitialCloseedListener {
	void onInterstitialEnd();

	void onInterstitialAutomaticClosingCloseed();

	void onInterstitialCloseed();
}
