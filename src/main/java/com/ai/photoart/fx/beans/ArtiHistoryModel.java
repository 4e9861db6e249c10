/*
 * Stores one finished result in the Room table Arti_History, keyed by a timestamp. A row holds the
 * image path, the business type and style used, and the face attributes gender, skin tone and
 * avatar flag. The same class is Parcelable, so a history row can be handed between Android
 * components. The parcel constructor, readFromParcel and writeToParcel all use one field order.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.ai.photoart.effects.StringDecoder;

@Entity(tableName = "Arti_History")
public class ArtiHistoryModel implements Parcelable {
    @Ignore
    public static final transient String TABLE = StringDecoder.decode("", "");
    /**
     * The timestamp is the only key, so two rows with equal timestamps are the same row to Room.
     */
    @PrimaryKey
    private long timestamps;
    private String imagePath;
    private String businessType;
    private String styleId;
    /**
     * 性别
     */
    private String gender;
    /**
     * 肤色
     */
    private String skinTone;
    /**
     * 用作头像
     */
    private boolean isAvatar;

    /**
     * Takes every stored field, so a complete row can be created in one call.
     */
    public ArtiHistoryModel(long timestamps, String imagePath, String businessType,
                            String styleId, String gender, String skinTone, boolean isAvatar) {
        this.timestamps = timestamps;
        this.imagePath = imagePath;
        this.businessType = businessType;
        this.styleId = styleId;
        this.gender = gender;
        this.skinTone = skinTone;
        this.isAvatar = isAvatar;
    }

    public long getTimestamps() {
        return timestamps;
    }

    public void setTimestamps(long timestamps) {
        this.timestamps = timestamps;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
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

    protected ArtiHistoryModel(Parcel in) {
        // The long key comes first, then five strings, then the avatar flag byte, matching
        // writeToParcel.
        this.timestamps = in.readLong();
        this.imagePath = in.readString();
        this.businessType = in.readString();
        this.styleId = in.readString();
        this.gender = in.readString();
        this.skinTone = in.readString();
        this.isAvatar = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamps);
        dest.writeString(this.imagePath);
        dest.writeString(this.businessType);
        dest.writeString(this.styleId);
        dest.writeString(this.gender);
        dest.writeString(this.skinTone);
        // Written as 1 or 0; readers treat any non-zero byte as true.
        dest.writeByte(this.isAvatar ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills an existing instance, overwriting all seven fields in the parcel order above.
     */
    public void readFromParcel(Parcel source) {
        this.timestamps = source.readLong();
        this.imagePath = source.readString();
        this.businessType = source.readString();
        this.styleId = source.readString();
        this.gender = source.readString();
        this.skinTone = source.readString();
        this.isAvatar = source.readByte() != 0;
    }

    /**
     * Private, so code outside the class cannot create an empty record.
     */
    private ArtiHistoryModel() {
    }

    /**
     * Android uses this CREATOR to rebuild records from a parcel, one at a time or as arrays.
     */
    public static final Creator<ArtiHistoryModel> CREATOR = new Creator<ArtiHistoryModel>() {
        @Override
        public ArtiHistoryModel createFromParcel(Parcel source) {
            return new ArtiHistoryModel(source);
        }

        @Override
        public ArtiHistoryModel[] newArray(int size) {
            return new ArtiHistoryModel[size];
        }
    };
}
