/*
 * Holds the smart beauty request: an image and four integer strengths on top of BaseReq's fields,
 * with Gson names for JSON and a Parcel form. The parcel layout is base fields, image, then
 * whitening, smoothing, faceLifting and eyeEnlarging as ints. That order is the same on read and
 * write.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the smart beauty request: the base64 image and the strength (0-100) of each retouch.
 */
public class SmartBeautyRequest extends BaseReq implements Parcelable {

    private String image;
    private int whitening;
    private int smoothing;
    /**
     * Gson uses face_lifting as this field's name. The unannotated fields keep their Java names:
     * image, whitening and smoothing.
     */
    @SerializedName("face_lifting")
    private int faceLifting;
    /**
     * The JSON key is eye_enlarging, so renaming the Java field does not change the key while this
     * annotation stays.
     */
    @SerializedName("eye_enlarging")
    private int eyeEnlarging;

    public SmartBeautyRequest() {
    }

    protected SmartBeautyRequest(Parcel in) {
        // Base fields come first because writeToParcel writes them first. The four ints that
        // follow must also keep their order, since a swap between them goes unnoticed.
        super(in);
        this.image = in.readString();
        this.whitening = in.readInt();
        this.smoothing = in.readInt();
        this.faceLifting = in.readInt();
        this.eyeEnlarging = in.readInt();
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getWhitening() {
        return whitening;
    }

    public void setWhitening(int whitening) {
        this.whitening = whitening;
    }

    public int getSmoothing() {
        return smoothing;
    }

    public void setSmoothing(int smoothing) {
        this.smoothing = smoothing;
    }

    public int getFaceLifting() {
        return faceLifting;
    }

    public void setFaceLifting(int faceLifting) {
        this.faceLifting = faceLifting;
    }

    public int getEyeEnlarging() {
        return eyeEnlarging;
    }

    public void setEyeEnlarging(int eyeEnlarging) {
        this.eyeEnlarging = eyeEnlarging;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.image);
        dest.writeInt(this.whitening);
        dest.writeInt(this.smoothing);
        dest.writeInt(this.faceLifting);
        dest.writeInt(this.eyeEnlarging);
    }

    public static final Creator<SmartBeautyRequest> CREATOR = new Creator<SmartBeautyRequest>() {
        @Override
        public SmartBeautyRequest createFromParcel(Parcel source) {
            return new SmartBeautyRequest(source);
        }

        @Override
        public SmartBeautyRequest[] newArray(int size) {
            return new SmartBeautyRequest[size];
        }
    };
}
