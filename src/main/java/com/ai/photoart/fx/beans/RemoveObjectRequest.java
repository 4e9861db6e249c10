/*
 * Pairs an image with its mask in a request that also carries BaseReq's fields, and parcels all of
 * them. The layout is base fields, then image, then mask. Both are strings, so swapping the read
 * order would silently exchange the two images rather than fail.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Body of the remove-objects request: the base64 image and the base64 mask of the areas to remove.
 */
public class RemoveObjectRequest extends BaseReq implements Parcelable {

    private String image;
    private String mask;

    public RemoveObjectRequest() {
    }

    protected RemoveObjectRequest(Parcel in) {
        // Must come first, because writeToParcel writes the base fields before image and mask.
        super(in);
        this.image = in.readString();
        this.mask = in.readString();
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.image);
        // Written last, so it must also be read last.
        dest.writeString(this.mask);
    }

    public static final Creator<RemoveObjectRequest> CREATOR = new Creator<RemoveObjectRequest>() {
        @Override
        public RemoveObjectRequest createFromParcel(Parcel source) {
            return new RemoveObjectRequest(source);
        }

        @Override
        public RemoveObjectRequest[] newArray(int size) {
            return new RemoveObjectRequest[size];
        }
    };
}
