/*
 * Bundles a BaseStyle with a photo path, a float photoRadio value and a video flag, plus an
 * optional redrawn photo path and redraw switch, so they can be passed as one Parcelable. The
 * constructor sets only the first four fields. redrawPhotoPath stays null and isRedrawOn stays
 * false until their setters are called. All six fields go through a Parcel in one fixed order, and
 * each boolean is stored as a single byte.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ArtiStyleParamsResult implements Parcelable {
    private BaseStyle baseStyle;

    private String photoPath;

    private float photoRadio;

    private boolean isVideo;

    // Photo after re draw
    private String redrawPhotoPath;

    private boolean isRedrawOn;

    public ArtiStyleParamsResult(BaseStyle baseStyle, String photoPath, float photoRadio,
                                 boolean isVideo) {
        this.baseStyle = baseStyle;
        this.photoPath = photoPath;
        this.photoRadio = photoRadio;
        this.isVideo = isVideo;
    }

    /**
     * Reads each boolean as one byte, where any non-zero value means true, while writeToParcel
     * only ever writes 1 or 0. The six reads follow writeToParcel's write order exactly.
     */
    protected ArtiStyleParamsResult(Parcel in) {
        this.baseStyle = in.readParcelable(BaseStyle.class.getClassLoader());
        this.photoPath = in.readString();
        this.photoRadio = in.readFloat();
        this.isVideo = in.readByte() != 0;
        this.redrawPhotoPath = in.readString();
        this.isRedrawOn = in.readByte() != 0;
    }

    public static final Creator<ArtiStyleParamsResult> CREATOR =
            new Creator<ArtiStyleParamsResult>() {
        @Override
        public ArtiStyleParamsResult createFromParcel(Parcel in) {
            return new ArtiStyleParamsResult(in);
        }

        @Override
        public ArtiStyleParamsResult[] newArray(int size) {
            return new ArtiStyleParamsResult[size];
        }
    };

    public BaseStyle getBaseStyle() {
        return baseStyle;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public float getPhotoRadio() {
        return photoRadio;
    }

    public String getRedrawPhotoPath() {
        return redrawPhotoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isRedrawOn() {
        return isRedrawOn;
    }

    public boolean isVideo() {
        return isVideo;
    }

    /**
     * Repeats the Parcel constructor's read sequence to refill an existing instance. It must
     * change together with that constructor and writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.baseStyle = source.readParcelable(BaseStyle.class.getClassLoader());
        this.photoPath = source.readString();
        this.photoRadio = source.readFloat();
        this.isVideo = source.readByte() != 0;
        this.redrawPhotoPath = source.readString();
        this.isRedrawOn = source.readByte() != 0;
    }

    public void setBaseStyle(BaseStyle baseStyle) {
        this.baseStyle = baseStyle;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoRadio(float photoRadio) {
        this.photoRadio = photoRadio;
    }

    public void setRedrawOn(boolean redrawOn) {
        isRedrawOn = redrawOn;
    }

    public void setRedrawPhotoPath(String redrawPhotoPath) {
        this.redrawPhotoPath = redrawPhotoPath;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.baseStyle, flags);
        dest.writeString(this.photoPath);
        dest.writeFloat(this.photoRadio);
        // For example, isVideo true is written as byte 1, and readers turn it back into true
        // through the != 0 test.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.redrawPhotoPath);
        dest.writeByte(this.isRedrawOn ? (byte) 1 : (byte) 0);
    }
}
