/*
 * Extends BaseStyle with the address of an animation archive. Its parcel format is the base format
 * with that one string appended after the base fields.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArtiStyle extends BaseStyle {

    @SerializedName("anim_zip")
    private String animZip;

    public ArtiStyle() {
        // Passes nulls, false flags and version 0 to BaseStyle, so only setters or JSON parsing
        // fill the fields.
        super(null, null, null, false, false, false, 0, null);
    }

    public String getAnimZip() {
        return animZip;
    }

    public void setAnimZip(String animZip) {
        this.animZip = animZip;
    }

    public ArtiStyle(String businessType, String styleId, String previewPic, boolean isNew,
                     boolean isHot, boolean isPro, int version, List<String> excludeCountry,
                     String animZip) {
        super(businessType, styleId, previewPic, isNew, isHot, isPro, version, excludeCountry);
        this.animZip = animZip;
    }

    @Override
    public void readFromParcel(Parcel source) {
        // The base fields must be read first because writeToParcel writes them before animZip;
        // swapping the order would shift every value.
        super.readFromParcel(source);
        this.animZip = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.animZip);
    }

    protected ArtiStyle(Parcel in) {
        super(in);
        this.animZip = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Declared here so that unparcelling through ArtiStyle.CREATOR goes through the constructor
     * above and reads animZip.
     */
    public static final Parcelable.Creator<ArtiStyle> CREATOR = new Parcelable.Creator<ArtiStyle>() {
        @Override
        public ArtiStyle createFromParcel(Parcel source) {
            return new ArtiStyle(source);
        }

        @Override
        public ArtiStyle[] newArray(int size) {
            return new ArtiStyle[size];
        }
    };
}
