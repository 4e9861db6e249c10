/*
 * Holds one tool entry: a business type string, an int cover value and two flags, isNew and isHot,
 * and parcels it. The Parcel constructor, readFromParcel and writeToParcel all use the order
 * businessType, coverDrawable, isNew, isHot, with each flag stored as one byte, so a change to one
 * of them must be repeated in the others.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoToolBusiness implements Parcelable {

    private String businessType;
    private int coverDrawable;
    private boolean isNew;
    private boolean isHot;

    public PhotoToolBusiness(String businessType, int cover, boolean isNew, boolean isHot) {
        this.businessType = businessType;
        this.coverDrawable = cover;
        this.isNew = isNew;
        this.isHot = isHot;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBusinessType() {
        return businessType;
    }

    public int getCoverDrawable() {
        return coverDrawable;
    }

    public boolean isHot() {
        return isHot;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Overwrites all four fields in place, reading them in the same order writeToParcel wrote
     * them.
     */
    public void readFromParcel(Parcel source) {
        businessType = source.readString();
        coverDrawable = source.readInt();
        isNew = source.readByte() != 0;
        isHot = source.readByte() != 0;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCoverDrawable(int coverDrawable) {
        this.coverDrawable = coverDrawable;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.businessType);
        dest.writeInt(this.coverDrawable);
        // Both flags are single bytes, so swapping isNew and isHot here without swapping the reads
        // would silently exchange their values rather than fail.
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHot ? (byte) 1 : (byte) 0);
    }

    protected PhotoToolBusiness(Parcel in) {
        this.businessType = in.readString();
        this.coverDrawable = in.readInt();
        this.isNew = in.readByte() != 0;
        this.isHot = in.readByte() != 0;
    }

    /**
     * Rebuilds an instance through the protected Parcel constructor.
     */
    public static final Creator<PhotoToolBusiness> CREATOR = new Creator<PhotoToolBusiness>() {
        @Override
        public PhotoToolBusiness createFromParcel(Parcel source) {
            return new PhotoToolBusiness(source);
        }

        @Override
        public PhotoToolBusiness[] newArray(int size) {
            return new PhotoToolBusiness[size];
        }
    };
}
