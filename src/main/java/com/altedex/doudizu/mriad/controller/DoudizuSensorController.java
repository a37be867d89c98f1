package com.altedex.doudizu.mriad.controller;

import android.content.Context;

import com.altedex.doudizu.mriad.view.DoudizuRMWebView;

/** The ad's sensor bridge; it starts no listener. */
public class DoudizuSensorController extends DoudizuController
{

    public DoudizuSensorController(DoudizuRMWebView adView, Context context)
    {
        super(adView, context);
    }

    @Override
    public void stopAllListeners()
    {
    }
}
