/*
 * Opens an ad's link in a JavaScript-enabled WebView and, when the first page finishes, tells the
 * adapter registered in SendClickSingleton under the key passed as "sendClickSingleton" that the
 * page is complete; onDestroy removes that entry.
 */
package com.altedex.doudizu.av;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altedex.doudizu.adp.DoudizuAdapter;
import com.altedex.doudizu.controller.SendClickSingleton;

/** The in-app browser of an ad's link; tells the ad's adapter once the page has loaded. */
public class DoudizuWebView extends Activity {
	private String adapterKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapterKey = getIntent().getStringExtra("sendClickSingleton");
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			private boolean loaded = false;

			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished can fire more than once, for example on redirects, so only the
				// first call reaches the adapter.
				if (loaded) return;
				loaded = true;
				DoudizuAdapter adapter = adapterKey == null ? null : SendClickSingleton.getAdapterMap().get(adapterKey);
				if (adapter != null) {
					adapter.onPageComplete();
				}
			}
		});
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("link"));
	}

	@Override
	protected void onDestroy() {
		if (adapterKey != null) {
			SendClickSingleton.getAdapterMap().remove(adapterKey);
		}
		super.onDestroy();
	}
}
