/*
 * Rebuilds DoudizuController.Properties objects from a Parcel and creates typed arrays of them for
 * Android's Parcelable.Creator unparceling contract.
 */
package com.altedex.doudizu.mriad.controller;

import android.os.Parcel;

final class PropertiesCreator
    implements android.os.Parcelable.Creator
{

    PropertiesCreator()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        return new DoudizuController.Properties(parcel);
    }

    public final Object[] newArray(int size)
    {
        return new DoudizuController.Properties[size];
    }
}
