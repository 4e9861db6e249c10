/*
 * Holds the answer to an image upload: an image id plus gender and skin tone strings, each kept as
 * received. It parcels the three as strings in the order image_id, gender, skin_tone, and the
 * reading constructor follows that order. Field and accessor names keep their snake_case form, as
 * in getImage_id and getSkin_tone.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data of the upload answer: the id of the stored image and the face attributes found in it.
 */
public class UploadImageResponse implements Parcelable {

    private String image_id;
    private String gender;
    private String skin_tone;

    public UploadImageResponse() {
    }

    protected UploadImageResponse(Parcel in) {
        // A value that was null when written comes back as null here, not as an empty string; the
        // three reads must match the write order exactly.
        this.image_id = in.readString();
        this.gender = in.readString();
        this.skin_tone = in.readString();
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSkin_tone() {
        return skin_tone;
    }

    public void setSkin_tone(String skin_tone) {
        this.skin_tone = skin_tone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image_id);
        dest.writeString(this.gender);
        dest.writeString(this.skin_tone);
    }

    public static final Creator<UploadImageResponse> CREATOR = new Creator<UploadImageResponse>() {
        @Override
        public UploadImageResponse createFromParcel(Parcel source) {
            return new UploadImageResponse(source);
        }

        @Override
        public UploadImageResponse[] newArray(int size) {
            return new UploadImageResponse[size];
        }
    };
}
