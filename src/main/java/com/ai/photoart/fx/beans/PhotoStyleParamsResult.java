/*
 * Parcelable result of applying a FacemeStyle: the output path, a float photoRadio, and whether
 * the output is a video. All four values come in through the constructor. They cross a parcel as
 * style, path, photoRadio, then isVideo.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoStyleParamsResult implements Parcelable {
    private FacemeStyle photoStyle;
    private String photoPath;
    private boolean isVideo;
    /**
     * Stored and parcelled as given; no code here reads it or checks its range.
     */
    private float photoRadio;

    /**
     * The argument order (style, path, photoRadio, isVideo) differs from the field declaration
     * order, so the float is passed before the boolean.
     */
    public PhotoStyleParamsResult(FacemeStyle photoStyle, String photoPath, float photoRadio,boolean isVideo) {
        this.photoStyle = photoStyle;
        this.photoPath = photoPath;
        this.photoRadio = photoRadio;
        this.isVideo = isVideo;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public float getPhotoRadio() {
        return photoRadio;
    }

    public FacemeStyle getPhotoStyle() {
        return photoStyle;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoRadio(float photoRadio) {
        this.photoRadio = photoRadio;
    }

    public void setPhotoStyle(FacemeStyle photoStyle) {
        this.photoStyle = photoStyle;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * isVideo goes last as a single 1 or 0 byte. Any change to this order must be copied to
     * readFromParcel and to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.photoStyle, flags);
        dest.writeString(this.photoPath);
        dest.writeFloat(this.photoRadio);
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills this instance in place, in the same order the Parcel constructor uses.
     */
    public void readFromParcel(Parcel source) {
        this.photoStyle = source.readParcelable(FacemeStyle.class.getClassLoader());
        this.photoPath = source.readString();
        this.photoRadio = source.readFloat();
        this.isVideo = source.readByte() != 0;
    }

    protected PhotoStyleParamsResult(Parcel in) {
        // The FacemeStyle class loader lets readParcelable find the style class named in the
        // parcel.
        this.photoStyle = in.readParcelable(FacemeStyle.class.getClassLoader());
        this.photoPath = in.readString();
        this.photoRadio = in.readFloat();
        this.isVideo = in.readByte() != 0;
    }

    public static final Creator<PhotoStyleParamsResult> CREATOR = new Creator<PhotoStyleParamsResult>() {
        @Override
        public PhotoStyleParamsResult createFromParcel(Parcel source) {
            return new PhotoStyleParamsResult(source);
        }

        @Override
        public PhotoStyleParamsResult[] newArray(int size) {
            return new PhotoStyleParamsResult[size];
        }
    };
}
