/*
 * Carries a style answer's image string and video url as a Parcelable, writing and reading the two
 * strings in the same order.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data of a style answer: the base64 image, or the url of a video.
 */
public class PhotoStyleResponse implements Parcelable {

    private String image;
    private String video_url;

    public PhotoStyleResponse() {
    }

    /**
     * Image first, then video url, matching writeToParcel; either may be null.
     */
    protected PhotoStyleResponse(Parcel in) {
        this.image = in.readString();
        this.video_url = in.readString();
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor above.
        dest.writeString(this.image);
        dest.writeString(this.video_url);
    }

    /**
     * Android finds this field by name to recreate the response.
     */
    public static final Creator<PhotoStyleResponse> CREATOR = new Creator<PhotoStyleResponse>() {
        @Override
        public PhotoStyleResponse createFromParcel(Parcel source) {
            return new PhotoStyleResponse(source);
        }

        @Override
        public PhotoStyleResponse[] newArray(int size) {
            return new PhotoStyleResponse[size];
        }
    };
}
