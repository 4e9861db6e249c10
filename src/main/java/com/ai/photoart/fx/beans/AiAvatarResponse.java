/*
 * Holds the data of an AI avatar answer, an image string and the extra data, as a Parcelable. The
 * two strings are written and read in the same order.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data of the AI avatar answer: the base64 image and the extra data sent with the request.
 */
public class AiAvatarResponse implements Parcelable {

    private String image;
    private String extra_data;

    public AiAvatarResponse() {
    }

    /**
     * Same order as writeToParcel: image, then extra data; null strings read back as null.
     */
    protected AiAvatarResponse(Parcel in) {
        this.image = in.readString();
        this.extra_data = in.readString();
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getExtra_data() {
        return extra_data;
    }

    public void setExtra_data(String extra_data) {
        this.extra_data = extra_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.extra_data);
    }

    /**
     * Android finds this field by name to recreate the response from a Parcel.
     */
    public static final Creator<AiAvatarResponse> CREATOR = new Creator<AiAvatarResponse>() {
        @Override
        public AiAvatarResponse createFromParcel(Parcel source) {
            return new AiAvatarResponse(source);
        }

        @Override
        public AiAvatarResponse[] newArray(int size) {
            return new AiAvatarResponse[size];
        }
    };
}
