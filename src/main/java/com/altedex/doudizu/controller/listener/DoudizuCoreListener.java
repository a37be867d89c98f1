package com.altedex.doudizu.controller.listener;

import android.view.ViewGroup;

/**
 * How an adapter reports its request to its core.
 */
public interface DoudizuCoreListener {
	void requestAdSuccess(ViewGroup view, int type);

	void requestAdSuccess(ViewGroup view, int type, int width, int height);

	void requestAdFail(ViewGroup view);
}
