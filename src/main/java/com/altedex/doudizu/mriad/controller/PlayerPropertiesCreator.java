/*
 * Recreates DoudizuController.PlayerProperties instances from a Parcel and supplies typed arrays,
 * as Android's Parcelable.Creator contract requires when unparceling.
 */
package com.altedex.doudizu.mriad.controller;

import android.os.Parcel;

final class PlayerPropertiesCreator
    implements android.os.Parcelable.Creator
{

    PlayerPropertiesCreator()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        return new DoudizuController.PlayerProperties(parcel);
    }

    public final Object[] newArray(int size)
    {
        return new DoudizuController.PlayerProperties[size];
    }
}
