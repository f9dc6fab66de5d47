/*
 * Carries an image URL and description between Android components as a Parcelable. writeToParcel
 * writes the URL and then the description, and the Parcel constructor reads them back in that same
 * order, so the two must change together. Instances are rebuilt through CREATOR.
 */
package com.elvorix.info;

import android.os.Parcel;
import android.os.Parcelable;

public class DesignDetailImageParcel implements Parcelable {
    public String imgUrl;
    public String imgDesc;

    /**
     * Android looks up this static CREATOR field by name to unparcel instances.
     */
    public static final Creator<DesignDetailImageParcel> CREATOR = new DesignDetailImageParcelCreator();

    public DesignDetailImageParcel(){}

    public DesignDetailImageParcel(String imgUrl, String imgDesc){
        this.imgUrl = imgUrl;
        this.imgDesc = imgDesc;
    }

    public DesignDetailImageParcel(Parcel p){
        imgUrl = p.readString();
        imgDesc = p.readString();
    }

    public String getImgUrl(){
        return imgUrl;
    }

    public String getImgDesc(){return imgDesc;}

    public void setImgUrl(String url){
        imgUrl = url;
    }

    public void setImgDesc(String desc){
        imgDesc = desc;
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags){
        p.writeString(imgUrl);
        p.writeString(imgDesc);
    }
}
