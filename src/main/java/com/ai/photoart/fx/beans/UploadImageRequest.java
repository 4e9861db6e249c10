/*
 * Upload request carrying an image string and a face-detect flag on top of the BaseReq fields. The
 * Parcel constructor, readFromParcel and writeToParcel all let BaseReq handle its part first, then
 * the image, then the flag as one byte, so the three must change together.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadImageRequest extends BaseReq implements Parcelable {

    private String image;
    private boolean is_face_detect;

    public UploadImageRequest() {
    }

    protected UploadImageRequest(Parcel in) {
        super(in);
        image = in.readString();
        is_face_detect = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImage() {
        return image;
    }

    public boolean isIs_face_detect() {
        return is_face_detect;
    }

    /**
     * Refills this instance in place and consumes the BaseReq part before its own two fields.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        image = source.readString();
        // Any non-zero byte reads back as true.
        is_face_detect = source.readByte() != 0;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_face_detect(boolean is_face_detect) {
        this.is_face_detect = is_face_detect;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(image);
        // True is written as 1 and false as 0, the last value in the Parcel.
        dest.writeByte(is_face_detect ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds an instance through the protected Parcel constructor, which also restores the
     * BaseReq part.
     */
    public static final Creator<UploadImageRequest> CREATOR = new Creator<UploadImageRequest>() {
        @Override
        public UploadImageRequest createFromParcel(Parcel source) {
            return new UploadImageRequest(source);
        }

        @Override
        public UploadImageRequest[] newArray(int size) {
            return new UploadImageRequest[size];
        }
    };
}
