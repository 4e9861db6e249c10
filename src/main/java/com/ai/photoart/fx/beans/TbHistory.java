/*
 * One history record with an id, image path, gender, skin tone, int type, avatar flag and time.
 * The four public constructors fill different subsets, and any field not passed keeps its Java
 * default (0, null or false); hisId is set only by setHisId or by reading a Parcel. The Parcel
 * order is hisId, imagePath, gender, skinTone, time, type, isAvatar, so time comes before type,
 * unlike the field declarations. The Parcel constructor, readFromParcel and writeToParcel must
 * keep that order identical.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.ai.photoart.effects.StringDecoder;

public class TbHistory implements Parcelable {

    /**
     * Computed once at class initialization by StringDecoder.decode rather than written as a
     * literal.
     */
    public static final String TABLE_NAME = StringDecoder.decode("", "");

    private long hisId;
    private String imagePath;
    private String gender;
    private String skinTone;
    private int type;
    private boolean isAvatar;
    private long time;

    public TbHistory(int type) {
        this.type = type;
    }

    public TbHistory(int type, String imagePath) {
        this.type = type;
        this.imagePath = imagePath;
    }

    public TbHistory(int type, String imagePath, String gender, String skinTone, boolean isAvatar) {
        this.type = type;
        this.imagePath = imagePath;
        this.gender = gender;
        this.skinTone = skinTone;
        this.isAvatar = isAvatar;
    }

    /**
     * Fixes type at 3 and records the given time; every other constructor leaves time at 0.
     */
    public TbHistory(String imagePath, long time) {
        this.imagePath = imagePath;
        this.type = 3;
        this.time = time;
    }

    protected TbHistory(Parcel in) {
        hisId = in.readLong();
        imagePath = in.readString();
        gender = in.readString();
        skinTone = in.readString();
        // Time is read before type to match writeToParcel, not the order in which the fields are
        // declared.
        time = in.readLong();
        type = in.readInt();
        isAvatar = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGender() {
        return gender;
    }

    public long getHisId() {
        return hisId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getSkinTone() {
        return skinTone;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public boolean isAvatar() {
        return isAvatar;
    }

    /**
     * Refills an existing record in place, reading the same seven values in the same order as the
     * Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        hisId = source.readLong();
        imagePath = source.readString();
        gender = source.readString();
        skinTone = source.readString();
        time = source.readLong();
        type = source.readInt();
        isAvatar = source.readByte() != 0;
    }

    public void setAvatar(boolean avatar) {
        isAvatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHisId(long hisId) {
        this.hisId = hisId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSkinTone(String skinTone) {
        this.skinTone = skinTone;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.hisId);
        dest.writeString(this.imagePath);
        dest.writeString(this.gender);
        dest.writeString(this.skinTone);
        // Time is written before type; reordering these two long and int writes would misalign
        // every value read after them.
        dest.writeLong(this.time);
        dest.writeInt(this.type);
        dest.writeByte(this.isAvatar ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a record, including its hisId, through the protected Parcel constructor.
     */
    public static final Creator<TbHistory> CREATOR = new Creator<TbHistory>() {
        @Override
        public TbHistory createFromParcel(Parcel source) {
            return new TbHistory(source);
        }

        @Override
        public TbHistory[] newArray(int size) {
            return new TbHistory[size];
        }
    };
}
