/*
 * Pairs the original generation input with the saved picture path and any extra data, so a
 * finished avatar result can travel between components as a Parcelable. The nested origin is
 * written first and read back first, and CREATOR rebuilds the object through the Parcel
 * constructor.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of an AI avatar generation: where the picture was saved.
 */
public class AiAvatarParamsResult implements Parcelable {

    private AiAvatarParamsOrigin paramsOrigin;
    private String photoPath;
    private String extraData;

    public AiAvatarParamsResult() {
    }

    /**
     * Any argument may be null; each field is stored as given, with no checks.
     */
    public AiAvatarParamsResult(AiAvatarParamsOrigin paramsOrigin, String photoPath, String extraData) {
        this.paramsOrigin = paramsOrigin;
        this.photoPath = photoPath;
        this.extraData = extraData;
    }

    /**
     * Must mirror writeToParcel: origin, then photo path, then extra data.
     */
    protected AiAvatarParamsResult(Parcel in) {
        // The origin's class name is written with it, and this loader finds its CREATOR; a null
        // origin reads back as null.
        this.paramsOrigin = in.readParcelable(AiAvatarParamsOrigin.class.getClassLoader());
        this.photoPath = in.readString();
        this.extraData = in.readString();
    }

    public AiAvatarParamsOrigin getParamsOrigin() {
        return paramsOrigin;
    }

    public void setParamsOrigin(AiAvatarParamsOrigin paramsOrigin) {
        this.paramsOrigin = paramsOrigin;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null origin is written as a null marker, which readParcelable turns back into null.
        dest.writeParcelable(this.paramsOrigin, flags);
        dest.writeString(this.photoPath);
        dest.writeString(this.extraData);
    }

    /**
     * Android finds this public static field by name when rebuilding the object from a Parcel.
     */
    public static final Creator<AiAvatarParamsResult> CREATOR = new Creator<AiAvatarParamsResult>() {
        @Override
        public AiAvatarParamsResult createFromParcel(Parcel source) {
            return new AiAvatarParamsResult(source);
        }

        @Override
        public AiAvatarParamsResult[] newArray(int size) {
            return new AiAvatarParamsResult[size];
        }
    };
}
