/*
 * Holds one avatar style, as parsed from JSON by the names in @SerializedName and as passed
 * between Android components through a Parcel. A style with no type stands for the random choice:
 * randomStyle builds such an empty instance, and isRandomStyle recognises it or a null. The parcel
 * constructor, readFromParcel and writeToParcel must keep one field order, or values shift into
 * the wrong fields.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AiAvatarStyle implements Parcelable {

    @SerializedName("style_type")
    private String styleType;

    @SerializedName("multilang_name")
    private List<StyleMultiLangName> multiLangName;

    @SerializedName("preview_pic")
    private String previewPic;

    @SerializedName("gender")
    private String gender;

    /**
     * The flags and version stay false and 0 when the JSON leaves them out.
     */
    @SerializedName("is_new")
    private boolean isNew;

    @SerializedName("is_hot")
    private boolean isHot;

    @SerializedName("is_pro")
    private boolean isPro;

    @SerializedName("version")
    private int version;

    @SerializedName("exclude_country")
    private List<String> excludeCountry;


    /**
     * True for a null style, or for a null or empty style type, so isRandomStyle(randomStyle()) is
     * true.
     */
    public static boolean isRandomStyle(AiAvatarStyle aiAvatarStyle) {
        return aiAvatarStyle == null || TextUtils.isEmpty(aiAvatarStyle.getStyleType());
    }

    public static AiAvatarStyle randomStyle() {
        return new AiAvatarStyle();
    }

    public AiAvatarStyle() {
    }

    public String getStyleType() {
        return styleType;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public List<StyleMultiLangName> getMultiLangName() {
        return multiLangName;
    }

    public void setMultiLangName(List<StyleMultiLangName> multiLangName) {
        this.multiLangName = multiLangName;
    }

    public String getPreviewPic() {
        return previewPic;
    }

    public void setPreviewPic(String previewPic) {
        this.previewPic = previewPic;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public boolean isPro() {
        return isPro;
    }

    public void setPro(boolean pro) {
        isPro = pro;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<String> getExcludeCountry() {
        return excludeCountry;
    }

    public void setExcludeCountry(List<String> excludeCountry) {
        this.excludeCountry = excludeCountry;
    }


    protected AiAvatarStyle(Parcel in) {
        this.styleType = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so the list comes
        // back as null rather than empty.
        this.multiLangName = in.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.previewPic = in.readString();
        this.gender = in.readString();
        // Each flag travels as one byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        this.isNew = in.readByte() != 0;
        this.isHot = in.readByte() != 0;
        this.isPro = in.readByte() != 0;
        this.version = in.readInt();
        // excludeCountry is read last, matching its place at the end of writeToParcel.
        this.excludeCountry = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is styleType, names, previewPic, gender, isNew, isHot, isPro, version,
        // excludeCountry; the constructor and readFromParcel read in this same order.
        dest.writeString(this.styleType);
        dest.writeTypedList(this.multiLangName);
        dest.writeString(this.previewPic);
        dest.writeString(this.gender);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPro ? (byte) 1 : (byte) 0);
        dest.writeInt(this.version);
        dest.writeStringList(this.excludeCountry);
    }

    /**
     * Refills an existing instance from a parcel, overwriting every field in the same order as the
     * Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.styleType = source.readString();
        this.multiLangName = source.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.previewPic = source.readString();
        this.gender = source.readString();
        this.isNew = source.readByte() != 0;
        this.isHot = source.readByte() != 0;
        this.isPro = source.readByte() != 0;
        this.version = source.readInt();
        this.excludeCountry = source.createStringArrayList();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, including inside typed lists and
     * arrays.
     */
    public static final Creator<AiAvatarStyle> CREATOR = new Creator<AiAvatarStyle>() {
        @Override
        public AiAvatarStyle createFromParcel(Parcel source) {
            return new AiAvatarStyle(source);
        }

        @Override
        public AiAvatarStyle[] newArray(int size) {
            return new AiAvatarStyle[size];
        }
    };
}
