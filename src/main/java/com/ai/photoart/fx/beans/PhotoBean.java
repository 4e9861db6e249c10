/*
 * Parcelable holder for one photo: its path, a position, a gender string and an image id. The
 * constructor fills path, position and gender. imageId starts null and is set later through
 * setImageId. writeToParcel, readFromParcel and the Parcel constructor all use the same field
 * order, which is what lets the bytes round-trip.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoBean implements Parcelable {

    private String photoPath;
    /**
     * The constructor does not set this, so it stays null until setImageId is called.
     */
    private String imageId;
    private int pos;
    private String gender;

    public PhotoBean(String photoPath,int pos,String gender) {
        this.photoPath = photoPath;
        this.pos = pos;
        this.gender = gender;
    }


    public String getGender() {
        return gender;
    }

    public String getImageId() {
        return imageId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public int getPos() {
        return pos;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoPath);
        dest.writeString(this.imageId);
        dest.writeInt(this.pos);
        dest.writeString(this.gender);
    }

    /**
     * Refills an existing instance from a parcel in place, mirroring the Parcel constructor below.
     */
    public void readFromParcel(Parcel source) {
        this.photoPath = source.readString();
        this.imageId = source.readString();
        this.pos = source.readInt();
        this.gender = source.readString();
    }

    protected PhotoBean(Parcel in) {
        this.photoPath = in.readString();
        this.imageId = in.readString();
        this.pos = in.readInt();
        this.gender = in.readString();
    }

    public static final Parcelable.Creator<PhotoBean> CREATOR = new Parcelable.Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel source) {
            return new PhotoBean(source);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };

}
