/*
 * Holds the single image string of a tool's answer and lets it pass through a Parcel as exactly
 * one string.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data of a photo tool answer: the base64 result image.
 */
public class PhotoToolResponse implements Parcelable {

    private String image;

    public PhotoToolResponse() {
    }

    protected PhotoToolResponse(Parcel in) {
        // This is the only field, so the parcel starts with the image; reading and writing must
        // stay in step if fields are added.
        this.image = in.readString();
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
    }

    /**
     * Android rebuilds instances from a parcel through a public static field with exactly this
     * name.
     */
    public static final Creator<PhotoToolResponse> CREATOR = new Creator<PhotoToolResponse>() {
        @Override
        public PhotoToolResponse createFromParcel(Parcel source) {
            return new PhotoToolResponse(source);
        }

        @Override
        public PhotoToolResponse[] newArray(int size) {
            return new PhotoToolResponse[size];
        }
    };
}
