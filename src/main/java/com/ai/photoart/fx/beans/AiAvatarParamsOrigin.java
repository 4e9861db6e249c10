/*
 * Holds the input to an AI avatar generation so it can be passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, and CREATOR rebuilds the object through that constructor.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an AI avatar generation starts from: the photo, the face attributes and the avatar style.
 */
public class AiAvatarParamsOrigin implements Parcelable {

    private String photoPath;
    private String gender;
    private String skinTone;
    private AiAvatarStyle style;

    public AiAvatarParamsOrigin() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding a field means adding
     * it at the same position in both.
     */
    protected AiAvatarParamsOrigin(Parcel in) {
        this.photoPath = in.readString();
        this.gender = in.readString();
        this.skinTone = in.readString();
        // Parcel records the style's class name and finds its CREATOR through this loader; a null
        // style reads back as null.
        this.style = in.readParcelable(AiAvatarStyle.class.getClassLoader());
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSkinTone() {
        return skinTone;
    }

    public void setSkinTone(String skinTone) {
        this.skinTone = skinTone;
    }

    public AiAvatarStyle getStyle() {
        return style;
    }

    public void setStyle(AiAvatarStyle style) {
        this.style = style;
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoPath);
        dest.writeString(this.gender);
        dest.writeString(this.skinTone);
        dest.writeParcelable(this.style, flags);
    }

    /**
     * Android looks up this static field by name to rebuild objects from a Parcel, so it must stay
     * public and named CREATOR.
     */
    public static final Creator<AiAvatarParamsOrigin> CREATOR = new Creator<AiAvatarParamsOrigin>() {
        @Override
        public AiAvatarParamsOrigin createFromParcel(Parcel source) {
            return new AiAvatarParamsOrigin(source);
        }

        @Override
        public AiAvatarParamsOrigin[] newArray(int size) {
            return new AiAvatarParamsOrigin[size];
        }
    };
}
