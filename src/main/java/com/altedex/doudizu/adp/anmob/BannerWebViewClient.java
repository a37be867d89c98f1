package com.altedex.doudizu.adp.anmob;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A tap on the banner's link opens it in the in-app browser. */
final class BannerWebViewClient extends WebViewClient {
	private final APIAdapter adapter;

	BannerWebViewClient(APIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		adapter.openInnerBrowser(view.getContext(), url);
		return true;
	}
}
