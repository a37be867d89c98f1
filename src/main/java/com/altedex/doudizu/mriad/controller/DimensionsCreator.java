/*
 * Lets Android rebuild DoudizuController.Dimensions objects from a Parcel and allocate typed
 * arrays of them when unparceling.
 */
package com.altedex.doudizu.mriad.controller;

import android.os.Parcel;

final class DimensionsCreator
    implements android.os.Parcelable.Creator
{

    DimensionsCreator()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        return new DoudizuController.Dimensions(parcel);
    }

    public final Object[] newArray(int size)
    {
        return new DoudizuController.Dimensions[size];
    }
}
