/*
 * Adds a style id, skin tone, gender, image id, an is_avator flag and a step count to the platform
 * and pkgName fields of BaseReq, and parcels all of them as one object. The Parcel constructor,
 * readFromParcel and writeToParcel each call super first. That keeps the parent's two strings at
 * the front of the parcel, so the reads here start where BaseReq stops.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ArtiStyleRequest extends BaseReq implements Parcelable {


    private String style_id;
    private String skin_tone;
    private String gender;
    private String image_id;
    private boolean is_avator;
    private int step;

    /**
     * Runs BaseReq's constructor, which fills platform and pkgName. The six fields declared here
     * start as null, false and 0.
     */
    public ArtiStyleRequest() {
    }

    /**
     * super(in) must come first, because it consumes platform and pkgName and leaves the parcel
     * positioned at style_id.
     */
    protected ArtiStyleRequest(Parcel in) {
        super(in);
        this.style_id = in.readString();
        this.skin_tone = in.readString();
        this.gender = in.readString();
        this.image_id = in.readString();
        this.is_avator = in.readByte() != 0;
        this.step = in.readInt();
    }

    public static final Creator<ArtiStyleRequest> CREATOR = new Creator<ArtiStyleRequest>() {
        @Override
        public ArtiStyleRequest createFromParcel(Parcel in) {
            return new ArtiStyleRequest(in);
        }

        @Override
        public ArtiStyleRequest[] newArray(int size) {
            return new ArtiStyleRequest[size];
        }
    };

    public String getGender() {
        return gender;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getSkin_tone() {
        return skin_tone;
    }

    public int getStep() {
        return step;
    }

    public String getStyle_id() {
        return style_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isIs_avator() {
        return is_avator;
    }

    /**
     * Refills the parent fields first through super, mirroring the Parcel constructor, then the
     * six subclass fields in write order.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.style_id = source.readString();
        this.skin_tone = source.readString();
        this.gender = source.readString();
        this.image_id = source.readString();
        this.is_avator = source.readByte() != 0;
        this.step = source.readInt();
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setIs_avator(boolean is_avator) {
        this.is_avator = is_avator;
    }

    public void setSkin_tone(String skin_tone) {
        this.skin_tone = skin_tone;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the parent part first gives this layout: platform, pkgName, style_id, skin_tone,
        // gender, image_id, the is_avator byte, then the step int.
        super.writeToParcel(dest, flags);
        dest.writeString(this.style_id);
        dest.writeString(this.skin_tone);
        dest.writeString(this.gender);
        dest.writeString(this.image_id);
        dest.writeByte(this.is_avator ? (byte) 1 : (byte) 0);
        dest.writeInt(this.step);
    }
}
