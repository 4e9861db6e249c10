/*
 * Describes a face photo chosen for processing: its file path, gender and skin tone, whether it is
 * an avatar, and an image ID. The four-argument constructor leaves the image ID null and
 * setImageId fills it. The class is passed between components as a Parcelable, and writeToParcel
 * and both readers keep one field order.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ArtiFace implements Parcelable {
    /**
     * 原始图片Path
     */
    private String photoPath;
    /**
     * 性别
     */
    private String gender;
    /**
     * 肤色类型
     */
    private String skinTone;
    /**
     * 是否是头像
     */
    private boolean isAvatar;
    /**
     * 图片ID
     */
    private String imageId;

    /**
     * imageId stays null here and is set separately through setImageId.
     */
    public ArtiFace(String photoPath, String gender, String skinTone, boolean isAvatar) {
        this.photoPath = photoPath;
        this.gender = gender;
        this.skinTone = skinTone;
        this.isAvatar = isAvatar;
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

    public boolean isAvatar() {
        return isAvatar;
    }

    public void setAvatar(boolean avatar) {
        isAvatar = avatar;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /**
     * Reads in write order: three strings, the avatar flag as a byte, then imageId.
     */
    protected ArtiFace(Parcel in) {
        this.photoPath = in.readString();
        this.gender = in.readString();
        this.skinTone = in.readString();
        this.isAvatar = in.readByte() != 0;
        this.imageId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoPath);
        dest.writeString(this.gender);
        dest.writeString(this.skinTone);
        // The flag is one byte, 1 or 0; reading treats any non-zero byte as true.
        dest.writeByte(this.isAvatar ? (byte) 1 : (byte) 0);
        dest.writeString(this.imageId);
    }

    /**
     * Overwrites all five fields of an existing instance in the same order as the parcel
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        this.photoPath = source.readString();
        this.gender = source.readString();
        this.skinTone = source.readString();
        this.isAvatar = source.readByte() != 0;
        this.imageId = source.readString();
    }

    /**
     * Leaves every field null or false, for callers that fill it through setters.
     */
    public ArtiFace() {
    }

    public static final Creator<ArtiFace> CREATOR = new Creator<ArtiFace>() {
        @Override
        public ArtiFace createFromParcel(Parcel source) {
            return new ArtiFace(source);
        }

        @Override
        public ArtiFace[] newArray(int size) {
            return new ArtiFace[size];
        }
    };
}
