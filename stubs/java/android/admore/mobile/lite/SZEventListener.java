/*
 * Stand-in for the AnMob ad SDK's event listener (the ad SDK is not rebuilt): it registers itself
 * on the ad's WebView as its JavaScript interface, through which the ad's script calls the action
 * methods; here those do nothing until a subclass overrides them.
 */
package android.admore.mobile.lite;

import android.content.Context;
import android.webkit.WebView;

public class SZEventListener {
	public static final String JS_INTERFACE = "admore";
	private boolean actionCompleted;

	public SZEventListener(Context context, WebView webView) {
		webView.addJavascriptInterface(this, JS_INTERFACE);
	}

	public void downloadApp(String appUrl, String appName, String packageName) {
	}

	public void launchApp(String appUri, String appUrl) {
	}

	public void launchWeiboApp(boolean succ, String url) {
	}

	public void makeCall(String phoneNumber) {
	}

	public void openExternalBrowser(String url) {
	}

	public void openInnerBrowser(String url) {
	}

	public void sendMail(String mail, String title, String content) {
	}

	public void sendSMS(String phone, String content) {
	}

	/** Tells the SDK that the ad's action has been carried out. */
	public void completeAction() {
		actionCompleted = true;
	}

	public boolean isActionCompleted() {
		return actionCompleted;
	}
}
