/*
 * Callbacks to a banner's host; DoudizuCore calls onInitFinish, onRequestAd, onReceiveAd,
 * onFailedReceiveAd and onClickAd on the UI thread.
 */
package com.altedex.doudizu.controller.listener;

import android.view.ViewGroup;

import com.altedex.doudizu.adp.DoudizuCustomEventPlatformEnum;

public interface DoudizuListener {
	boolean onCloseAd();

	void onClickAd(String adType);

	void onFailedReceiveAd();

	void onReceiveAd(ViewGroup adsMogoLayoutInstance, String adType);

	void onInitFinish();

	void onRequestAd(String adType);

	void onRealClickAd();

	/**
	 * A null return makes the core skip that custom event ration.
	 */
	Class getCustomEvemtPlatformAdapterClass(DoudizuCustomEventPlatformEnum platform);

	void onCloseMogoDialog();
}
