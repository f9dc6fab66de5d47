/*
 * Rebuilds DesignDetailImageParcel instances from a Parcel and allocates typed arrays, serving as
 * the Parcelable.Creator behind its CREATOR field.
 */
package com.elvorix.info;

import android.os.Parcel;
import android.os.Parcelable;

final class DesignDetailImageParcelCreator implements Parcelable.Creator<DesignDetailImageParcel> {

    @Override
    public DesignDetailImageParcel createFromParcel(Parcel p){
        return new DesignDetailImageParcel(p);
    }

    @Override
    public DesignDetailImageParcel[] newArray(int size){
        return new DesignDetailImageParcel[size];
    }
}
