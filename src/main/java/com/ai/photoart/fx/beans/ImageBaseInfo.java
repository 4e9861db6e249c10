/*
 * Holds an image's width, height and mime type string as a Parcelable. Width and height are ints
 * written before the mime type, and the Parcel constructor reads them back in that order.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Size and type of an image file, read from its header.
 */
public class ImageBaseInfo implements Parcelable {

    private int width;
    private int height;
    private String mimeType;

    /**
     * Leaves width and height at 0 and the mime type null until the setters run.
     */
    public ImageBaseInfo() {
    }

    /**
     * Stores the values as given; no check that the sizes are positive or the mime type known.
     */
    public ImageBaseInfo(int width, int height, String mimeType) {
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
    }

    /**
     * Reads width, height and then mime type, the order writeToParcel uses.
     */
    protected ImageBaseInfo(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.mimeType = in.readString();
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two ints, then a string that may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.mimeType);
    }

    /**
     * Public static field Android looks up to rebuild the info.
     */
    public static final Creator<ImageBaseInfo> CREATOR = new Creator<ImageBaseInfo>() {
        @Override
        public ImageBaseInfo createFromParcel(Parcel source) {
            return new ImageBaseInfo(source);
        }

        @Override
        public ImageBaseInfo[] newArray(int size) {
            return new ImageBaseInfo[size];
        }
    };
}
