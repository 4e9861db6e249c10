/*
 * Gson-mapped description of one business section. It carries display, entry and API settings, a
 * URL path, flags, a version, excluded countries, and localized title and intro lists. Two
 * factories build stubs that carry only a business type taken from StringDecoder. equals and
 * hashCode look at businessType alone, so a stub matches any full entry with the same type. All
 * twelve fields cross a parcel in one fixed order shared by writeToParcel, readFromParcel and the
 * Parcel constructor.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.ai.photoart.effects.StringDecoder;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * Business Item
 */
public class PhotoStyleBusiness implements Parcelable {
    /**
     * The only identity key: equals and hashCode compare nothing else.
     */
    @SerializedName("business_type")
    private String businessType;

    /**
     * 模版数据显示方式
     */
    @SerializedName("show_type")
    private int show_Type;

    /**
     * 入口类型
     */
    @SerializedName("entry_type")
    private int entryType;

    /**
     * 模版显示行数
     */
    @SerializedName("show_line")
    private int showLine;

    /**
     * 访问接口类型
     */
    @SerializedName("api_type")
    private int apiType;

    /**
     * 加载Url路径
     */
    @SerializedName("url_path")
    private String urlPath;

    /**
     * 是否显示new标签
     */
    @SerializedName("is_new")
    private boolean isNew;

    /**
     * 是否显示热门标签
     */
    @SerializedName("is_hot")
    private boolean isHot;

    /**
     * Int taken from the JSON; this class only stores and parcels it.
     */
    @SerializedName("version")
    private int version;

    /**
     * 不需要在该国家展示
     */
    @SerializedName("exclude_country")
    private List<String> excludeCountry;
    /**
     * The title and intro lists are parcelled separately with StyleMultiLangName.CREATOR, title
     * first.
     */
    @SerializedName("multilang_name")
    private List<StyleMultiLangName> multiLangName;     //标题
    @SerializedName("multilang_intro")
    private List<StyleMultiLangName> multilangIntro;    //简介

    /**
     * Gson builds instances through this constructor before filling fields by their SerializedName
     * keys.
     */
    public PhotoStyleBusiness() {
    }

    /**
     * Every field except businessType is left at its default (0, false or null). Such a stub can
     * still find a loaded business through equals, for example with List.contains or indexOf,
     * because equals reads businessType alone.
     */
    public static PhotoStyleBusiness photoFeaturedBusiness() {
        PhotoStyleBusiness business = new PhotoStyleBusiness();
        business.setBusinessType(StringDecoder.decode("", ""));
        return business;
    }

    /**
     * Same pattern as photoFeaturedBusiness: only businessType is set, from its own
     * StringDecoder.decode call.
     */
    public static PhotoStyleBusiness videoFeaturedBusiness() {
        PhotoStyleBusiness business = new PhotoStyleBusiness();
        business.setBusinessType(StringDecoder.decode("", ""));
        return business;
    }

    public String getBusinessType() {
        return businessType;
    }

    public int getShow_Type() {
        return show_Type;
    }

    public int getEntryType() {
        return entryType;
    }

    public int getShowLine() {
        return showLine;
    }

    public int getApiType() {
        return apiType;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isHot() {
        return isHot;
    }

    public List<StyleMultiLangName> getMultiLangName() {
        return multiLangName;
    }

    public List<StyleMultiLangName> getMultilangIntro() {
        return multilangIntro;
    }

    public void setApiType(int apiType) {
        this.apiType = apiType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setMultiLangName(List<StyleMultiLangName> multiLangName) {
        this.multiLangName = multiLangName;
    }

    public void setMultilangIntro(List<StyleMultiLangName> multilangIntro) {
        this.multilangIntro = multilangIntro;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setShowLine(int showLine) {
        this.showLine = showLine;
    }

    public void setShow_Type(int show_Type) {
        this.show_Type = show_Type;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two entries are equal whenever their businessType strings match, whatever their other
     * settings. Two null types are equal too.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PhotoStyleBusiness)) {
            return false;
        }
        PhotoStyleBusiness business = (PhotoStyleBusiness) obj;
        return Objects.equals(businessType, business.businessType);
    }

    /**
     * Built from businessType only, matching equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(businessType);
    }

    /**
     * The order is type, show_Type, entryType, showLine, apiType, urlPath, isNew, isHot, version,
     * excludeCountry, name list, intro list. Booleans travel as a 1 or 0 byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.businessType);
        dest.writeInt(this.show_Type);
        dest.writeInt(this.entryType);
        dest.writeInt(this.showLine);
        dest.writeInt(this.apiType);
        dest.writeString(this.urlPath);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHot ? (byte) 1 : (byte) 0);
        dest.writeInt(this.version);
        dest.writeStringList(this.excludeCountry);
        // A null list is written as a null marker and read back as null by createTypedArrayList.
        dest.writeTypedList(this.multiLangName);
        dest.writeTypedList(this.multilangIntro);
    }

    /**
     * Refills this instance in place, reading fields in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.businessType = source.readString();
        this.show_Type = source.readInt();
        this.entryType = source.readInt();
        this.showLine = source.readInt();
        this.apiType = source.readInt();
        this.urlPath = source.readString();
        this.isNew = source.readByte() != 0;
        this.isHot = source.readByte() != 0;
        this.version = source.readInt();
        this.excludeCountry = source.createStringArrayList();
        this.multiLangName = source.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.multilangIntro = source.createTypedArrayList(StyleMultiLangName.CREATOR);
    }

    /**
     * Reads the twelve fields in write order; changing one side without the other shifts every
     * later value.
     */
    protected PhotoStyleBusiness(Parcel in) {
        this.businessType = in.readString();
        this.show_Type = in.readInt();
        this.entryType = in.readInt();
        this.showLine = in.readInt();
        this.apiType = in.readInt();
        this.urlPath = in.readString();
        this.isNew = in.readByte() != 0;
        this.isHot = in.readByte() != 0;
        this.version = in.readInt();
        this.excludeCountry = in.createStringArrayList();
        this.multiLangName = in.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.multilangIntro = in.createTypedArrayList(StyleMultiLangName.CREATOR);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor and sizes arrays for typed
     * parcel lists.
     */
    public static final Creator<PhotoStyleBusiness> CREATOR = new Creator<PhotoStyleBusiness>() {
        @Override
        public PhotoStyleBusiness createFromParcel(Parcel source) {
            return new PhotoStyleBusiness(source);
        }

        @Override
        public PhotoStyleBusiness[] newArray(int size) {
            return new PhotoStyleBusiness[size];
        }
    };
}
