/*
 * Carries one image string in a request that also holds BaseReq's fields, and moves both across a
 * Parcel. The parcel holds BaseReq's fields first, then image, so the reading constructor and
 * writeToParcel must keep the same order.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Body of the single-image photo tools (colourize, enhance, remove background, upscale).
 */
public class PhotoToolRequest extends BaseReq implements Parcelable {

    private String image;

    public PhotoToolRequest() {
    }

    protected PhotoToolRequest(Parcel in) {
        super(in);
        // This is read only after super(in) has consumed the base fields. A null image written by
        // writeString comes back as null.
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
        super.writeToParcel(dest, flags);
        dest.writeString(this.image);
    }

    public static final Creator<PhotoToolRequest> CREATOR = new Creator<PhotoToolRequest>() {
        @Override
        public PhotoToolRequest createFromParcel(Parcel source) {
            return new PhotoToolRequest(source);
        }

        @Override
        public PhotoToolRequest[] newArray(int size) {
            return new PhotoToolRequest[size];
        }
    };
}
