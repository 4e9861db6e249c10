/*
 * Request body for a redraw: an image string, an image id and a gender, added to the BaseReq
 * fields. The Gson SerializedName annotations fix the JSON keys independently of the Java field
 * names. Parceling lets BaseReq write or read first, then image, imageId and gender in that order.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedrawRequest extends BaseReq implements Parcelable {

    public static final Creator<RedrawRequest> CREATOR = new Creator<RedrawRequest>() {
        @Override
        public RedrawRequest createFromParcel(Parcel in) {
            return new RedrawRequest(in);
        }

        @Override
        public RedrawRequest[] newArray(int size) {
            return new RedrawRequest[size];
        }
    };
    /**
     * The JSON key is fixed as "image", so renaming the Java field does not change the serialized
     * form.
     */
    @SerializedName("image")
    private String image;
    /**
     * Maps the camel-case field imageId to the JSON key "image_id".
     */
    @SerializedName("image_id")
    private String imageId;
    @SerializedName("gender")
    private String gender;

    public RedrawRequest() {

    }

    /**
     * Reads the BaseReq part first and then the three strings in the same order writeToParcel
     * writes them.
     */
    protected RedrawRequest(Parcel in) {
        super(in);
        image = in.readString();
        imageId = in.readString();
        gender = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGender() {
        return gender;
    }

    public String getImage() {
        return image;
    }

    public String getImageId() {
        return imageId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The BaseReq part is written first, and the Parcel constructor depends on that order.
        super.writeToParcel(dest, flags);
        dest.writeString(image);
        dest.writeString(imageId);
        dest.writeString(gender);
    }

}
