/*
 * Bundles a business type, a photo path and a float photoRadio into one Parcelable result. The
 * Parcel constructor, readFromParcel and writeToParcel all handle the fields in the order
 * businessType, photoPath, photoRadio, as two strings followed by a float.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoToolParamsResult implements Parcelable {

    /**
     * Declared before the fields, which does not matter, because the creator only calls the Parcel
     * constructor when it is used.
     */
    public static final Creator<PhotoToolParamsResult> CREATOR = new Creator<PhotoToolParamsResult>() {
        @Override
        public PhotoToolParamsResult createFromParcel(Parcel source) {
            return new PhotoToolParamsResult(source);
        }

        @Override
        public PhotoToolParamsResult[] newArray(int size) {
            return new PhotoToolParamsResult[size];
        }
    };
    private String businessType;
    private String photoPath;
    /**
     * Passed through as given by the constructor or setter, with no range check anywhere in this
     * class.
     */
    private float photoRadio;

    public PhotoToolParamsResult(String businessType, String photoPath, float photoRadio) {
        this.businessType = businessType;
        this.photoPath = photoPath;
        this.photoRadio = photoRadio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public float getPhotoRadio() {
        return photoRadio;
    }

    /**
     * Reads back into an existing instance in the same order writeToParcel writes, with the float
     * last.
     */
    public void readFromParcel(Parcel source) {
        businessType = source.readString();
        photoPath = source.readString();
        photoRadio = source.readFloat();
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoRadio(float photoRadio) {
        this.photoRadio = photoRadio;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.businessType);
        dest.writeString(this.photoPath);
        // The float comes last; reading it earlier would interpret string data as the float.
        dest.writeFloat(this.photoRadio);
    }

    protected PhotoToolParamsResult(Parcel in) {
        this.businessType = in.readString();
        this.photoPath = in.readString();
        this.photoRadio = in.readFloat();
    }


}
