/*
 * Maps the active network to the connection name that the ad's script receives.
 */
package com.altedex.doudizu.mriad.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.altedex.doudizu.mriad.view.DoudizuRMWebView;

/** Tells the ad the connection type. */
public class DoudizuNetworkController extends DoudizuController
{

    public DoudizuNetworkController(DoudizuRMWebView adView, Context context)
    {
        super(adView, context);
    }

    /** "wifi", "cell", "offline" or "unknown". */
    public String getNetwork()
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as offline before its type is
        // checked.
        if (info == null || !info.isConnected())
        {
            return "offline";
        }
        switch (info.getType())
        {
        case ConnectivityManager.TYPE_WIFI:
            return "wifi";
        case ConnectivityManager.TYPE_MOBILE:
            return "cell";
        default:
            // Any other connection type, such as ethernet, is reported as unknown.
            return "unknown";
        }
    }

    @Override
    public void stopAllListeners()
    {
    }
}
