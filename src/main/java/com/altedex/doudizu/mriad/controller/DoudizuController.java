/*
 * Each rich-media bridge subclass holds the ad's web view and a context, and must implement
 * stopAllListeners. The class also nests three Parcelable types, Dimensions, Properties and
 * PlayerProperties. Their parcel constructors read nothing and their writeToParcel writes nothing,
 * so a parceled instance carries no fields.
 */
package com.altedex.doudizu.mriad.controller;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.altedex.doudizu.mriad.view.DoudizuRMWebView;

/** Base of the rich-media bridges: the ad's web view and its context. */
public abstract class DoudizuController
{

    protected DoudizuRMWebView adView;
    protected Context context;

    public DoudizuController(DoudizuRMWebView adView, Context context)
    {
        this.adView = adView;
        this.context = context;
    }

    /**
     * Each subclass stops here whatever listeners it started.
     */
    public abstract void stopAllListeners();

    public static class Dimensions implements Parcelable
    {
        /**
         * Android looks up a Parcelable's static CREATOR field to rebuild instances from a parcel.
         */
        public static final Parcelable.Creator CREATOR = new DimensionsCreator();

        Dimensions(Parcel parcel)
        {
        }

        /**
         * 0 declares that the parceled contents hold no file descriptors.
         */
        public int describeContents()
        {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags)
        {
        }
    }

    public static class Properties implements Parcelable
    {
        public static final Parcelable.Creator CREATOR = new PropertiesCreator();

        Properties(Parcel parcel)
        {
        }

        public int describeContents()
        {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags)
        {
        }
    }

    public static class PlayerProperties implements Parcelable
    {
        public static final Parcelable.Creator CREATOR = new PlayerPropertiesCreator();

        PlayerProperties(Parcel parcel)
        {
        }

        public int describeContents()
        {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags)
        {
        }
    }
}
