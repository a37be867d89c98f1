package com.altedex.doudizu.mriad.view;

import android.content.Context;
import android.webkit.WebView;

import com.altedex.doudizu.mriad.controller.DoudizuUtilityController;
import com.altedex.doudizu.util.L;

/** The web view of a rich-media ad, with the bridges its script calls. */
public class DoudizuRMWebView extends WebView
{

    private DoudizuUtilityController utilityController;

    public DoudizuRMWebView(Context context)
    {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        this.utilityController = new DoudizuUtilityController(this, context);
        addJavascriptInterface(this.utilityController, "ADSMOGOUtilityControllerBridge");
    }

    /** Runs the script in the page, on the UI thread (the bridges are called on another). */
    public void injectJavaScript(final String js)
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                loadUrl("javascript:" + js);
            }
        });
    }

    public void raiseError(String message, String action)
    {
        L.e("AdsMOGO SDK", "DoudizuRMWebView raiseError: " + message + " action: " + action);
        injectJavaScript("window.mogoview.fireErrorEvent('" + message + "', '" + action + "');");
    }

    /** The ad's script has activated the bridge: tells it the ad is ready. */
    public void onRmAndAdRead(boolean flag)
    {
        L.d("AdsMOGO SDK", "DoudizuRMWebView onRmAndAdRead: " + flag);
        injectJavaScript("window.mogoview.fireChangeEvent({ state: 'default' });");
    }
}
