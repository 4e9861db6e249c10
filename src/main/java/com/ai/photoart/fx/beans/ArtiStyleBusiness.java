/*
 * Describes one style business category as parsed from JSON: its type key, a URL path, home and
 * new flags, a version, localised names and intros, and a resource type. Equality and hashing look
 * only at businessType, so two entries with the same type match in sets, maps and list searches
 * even when their other fields differ. Instances cross Android components as a Parcelable, with
 * one field order kept by writeToParcel, readFromParcel and the parcel constructor.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class ArtiStyleBusiness implements Parcelable {
    @SerializedName("business_type")
    private String businessType;

    /**
     * Stored exactly as given in the JSON; nothing in this class checks or joins it.
     */
    @SerializedName("url_path")
    private String urlPath;

    @SerializedName("is_home")
    private boolean isHome;

    @SerializedName("is_new")
    private boolean isNew;

    @SerializedName("version")
    private int version;

    @SerializedName("multilang_name")
    private List<StyleMultiLangName> multiLangName;

    @SerializedName("multilang_intro")
    private List<StyleMultiLangName> multilangIntro;

    @SerializedName("res_type")
    private String resType;

    public ArtiStyleBusiness() {
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public boolean isHome() {
        return isHome;
    }

    public void setHome(boolean home) {
        isHome = home;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<StyleMultiLangName> getMultiLangName() {
        return multiLangName;
    }

    public void setMultiLangName(List<StyleMultiLangName> multiLangName) {
        this.multiLangName = multiLangName;
    }

    public List<StyleMultiLangName> getMultilangIntro() {
        return multilangIntro;
    }

    public void setMultilangIntro(List<StyleMultiLangName> multilangIntro) {
        this.multilangIntro = multilangIntro;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.businessType);
        dest.writeString(this.urlPath);
        dest.writeByte(this.isHome ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeInt(this.version);
        // A null list is written as a marker and read back as null by createTypedArrayList, so
        // null and empty stay distinct.
        dest.writeTypedList(this.multiLangName);
        dest.writeTypedList(this.multilangIntro);
        dest.writeString(this.resType);
    }

    /**
     * Refills an existing instance, overwriting all eight fields in the same order that
     * writeToParcel writes them.
     */
    public void readFromParcel(Parcel source) {
        this.businessType = source.readString();
        this.urlPath = source.readString();
        this.isHome = source.readByte() != 0;
        this.isNew = source.readByte() != 0;
        this.version = source.readInt();
        this.multiLangName = source.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.multilangIntro = source.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.resType = source.readString();
    }

    protected ArtiStyleBusiness(Parcel in) {
        this.businessType = in.readString();
        this.urlPath = in.readString();
        this.isHome = in.readByte() != 0;
        this.isNew = in.readByte() != 0;
        this.version = in.readInt();
        this.multiLangName = in.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.multilangIntro = in.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.resType = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance equal a plain one when their types match.
        if (!(o instanceof ArtiStyleBusiness)) return false;
        ArtiStyleBusiness that = (ArtiStyleBusiness) o;
        // Only businessType counts: two entries with type "a" but versions 1 and 2 are equal, and
        // two with null types are equal too.
        return Objects.equals(businessType, that.businessType);
    }

    @Override
    public int hashCode() {
        // Must use the same field as equals; with a null type, Objects.hash gives 31 * 1 + 0 = 31.
        return Objects.hash(businessType);
    }

    /**
     * Android uses this CREATOR to rebuild instances from a parcel, including inside typed lists.
     */
    public static final Creator<ArtiStyleBusiness> CREATOR = new Creator<ArtiStyleBusiness>() {
        @Override
        public ArtiStyleBusiness createFromParcel(Parcel source) {
            return new ArtiStyleBusiness(source);
        }

        @Override
        public ArtiStyleBusiness[] newArray(int size) {
            return new ArtiStyleBusiness[size];
        }
    };
}
