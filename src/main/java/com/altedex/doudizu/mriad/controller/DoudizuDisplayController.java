/*
 * Reports to the rich-media ad its view's size, the screen size, a maximum size and the display
 * rotation. Pixel sizes are converted to dp by dividing by the screen density. Sizes are returned
 * as script-style object strings. The maximum size is the screen's until setMaxSize stores one.
 */
package com.altedex.doudizu.mriad.controller;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.altedex.doudizu.mriad.view.DoudizuRMWebView;

/** Sizes (in dp) and orientation of the ad's view and the screen. */
public class DoudizuDisplayController extends DoudizuController
{

    /**
     * -1 means no maximum is set; getMaxSize checks only the width.
     */
    private int maxWidth = -1;
    private int maxHeight = -1;

    public DoudizuDisplayController(DoudizuRMWebView adView, Context context)
    {
        super(adView, context);
    }

    public String getSize()
    {
        float density = getMetrics().density;
        // Pixels are divided by density and truncated: a 720-pixel-wide view at density 2.0
        // reports width 360.
        return toSize((int) (adView.getWidth() / density), (int) (adView.getHeight() / density));
    }

    /** The size set by setMaxSize, else the screen's. */
    public String getMaxSize()
    {
        if (maxWidth >= 0)
        {
            return toSize(maxWidth, maxHeight);
        }
        return getScreenSize();
    }

    public String getScreenSize()
    {
        DisplayMetrics metrics = getMetrics();
        return toSize((int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density));
    }

    /** The display's rotation in degrees: 0, 90, 180 or -90. */
    public int getOrientation()
    {
        // Rotation 270 is reported as -90, so the results are -90, 0, 90 or 180.
        switch (getWindowManager().getDefaultDisplay().getRotation())
        {
        case Surface.ROTATION_90:
            return 90;
        case Surface.ROTATION_180:
            return 180;
        case Surface.ROTATION_270:
            return -90;
        default:
            return 0;
        }
    }

    public void setMaxSize(int width, int height)
    {
        this.maxWidth = width;
        this.maxHeight = height;
    }

    @Override
    public void stopAllListeners()
    {
    }

    private WindowManager getWindowManager()
    {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private DisplayMetrics getMetrics()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        // The metrics are read fresh from the default display on each call, so they follow
        // rotation.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    private static String toSize(int width, int height)
    {
        // For example, 360 and 640 give { width: 360, height: 640 }.
        return "{ width: " + width + ", height: " + height + " }";
    }
}
