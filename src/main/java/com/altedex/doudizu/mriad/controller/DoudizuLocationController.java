package com.altedex.doudizu.mriad.controller;

import android.content.Context;
import android.location.LocationManager;

import com.altedex.doudizu.mriad.view.DoudizuRMWebView;

/** Tells the ad whether location is available. */
public class DoudizuLocationController extends DoudizuController
{

    public DoudizuLocationController(DoudizuRMWebView adView, Context context)
    {
        super(adView, context);
    }

    /** Whether the GPS or the network location provider is enabled. */
    public boolean allowLocationServices()
    {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void stopAllListeners()
    {
    }
}
