/*
 * Holds the image string of an inpaint answer and lets it travel through a Parcel as one string.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data of the inpaint answer: the base64 result image.
 */
public class RemoveWatermarkResponse implements Parcelable {

    private String image;

    public RemoveWatermarkResponse() {
    }

    protected RemoveWatermarkResponse(Parcel in) {
        // There is no superclass state, so the parcel starts with the image; a null that was
        // written reads back as null.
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
     * Android rebuilds instances through this field, which must keep the name CREATOR; newArray
     * sizes arrays of this type.
     */
    public static final Creator<RemoveWatermarkResponse> CREATOR = new Creator<RemoveWatermarkResponse>() {
        @Override
        public RemoveWatermarkResponse createFromParcel(Parcel source) {
            return new RemoveWatermarkResponse(source);
        }

        @Override
        public RemoveWatermarkResponse[] newArray(int size) {
            return new RemoveWatermarkResponse[size];
        }
    };
}
