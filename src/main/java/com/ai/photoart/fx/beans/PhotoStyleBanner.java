/*
 * Gson-mapped banner entry: each field takes the JSON key named in its SerializedName, and the
 * no-arg constructor lets Gson build an instance before it fills the fields. Identity rests on
 * businessType plus styleId alone, so equals and hashCode ignore the picture, flags, version and
 * names. The same nine fields are written and read in one fixed order by writeToParcel,
 * readFromParcel and the Parcel constructor.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * Banner Item
 */
public class PhotoStyleBanner implements Parcelable {
    /**
     * One half of the identity key used by equals and hashCode; styleId is the other half.
     */
    @SerializedName("business_type")
    private String businessType;
    @SerializedName("style_id")
    private String styleId;     //业务中的style id

    @SerializedName("promote_pic")
    private String promotePic;

    @SerializedName("is_new")
    private boolean isNew;              //是否显示new标签

    @SerializedName("is_hot")
    private boolean isHot;              //是否显示热门标签

    @SerializedName("is_pro")
    private boolean isPro;

    /**
     * Plain int from the JSON; nothing in this class compares or checks it.
     */
    @SerializedName("version")
    private int version;

    /**
     * 不需要在该国家展示
     */
    @SerializedName("exclude_country")
    private List<String> excludeCountry;

    /**
     * Localized names, parcelled through StyleMultiLangName.CREATOR.
     */
    @SerializedName("multilang_name")
    private List<StyleMultiLangName> multiLangName;

    public PhotoStyleBanner() {
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getStyleId() {
        return styleId;
    }

    public String getPromotePic() {
        return promotePic;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isHot() {
        return isHot;
    }

    public boolean isPro() {
        return isPro;
    }

    public List<StyleMultiLangName> getMultiLangName() {
        return multiLangName;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setPromotePic(String promotePic) {
        this.promotePic = promotePic;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setPro(boolean pro) {
        isPro = pro;
    }

    public void setMultiLangName(List<StyleMultiLangName> multiLangName) {
        this.multiLangName = multiLangName;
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
     * Two banners with the same businessType and styleId are equal even if their picture, flags or
     * country lists differ. For example, ("a","1") with one promotePic equals ("a","1") with
     * another. Objects.equals also makes two null keys match each other.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PhotoStyleBanner)) {
            return false;
        }
        PhotoStyleBanner other = (PhotoStyleBanner) obj;
        return Objects.equals(businessType, other.businessType)
                && Objects.equals(styleId, other.styleId);
    }


    /**
     * Hashes the same two fields that equals compares, so equal banners share a hash, as HashSet
     * and HashMap require.
     */
    @Override
    public int hashCode() {
        return Objects.hash(businessType,styleId);
    }

    /**
     * Each boolean goes out as one byte (1 or 0). A null excludeCountry or multiLangName list is
     * written as a null marker and comes back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.businessType);
        dest.writeString(this.styleId);
        dest.writeString(this.promotePic);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPro ? (byte) 1 : (byte) 0);
        dest.writeInt(this.version);
        dest.writeStringList(this.excludeCountry);
        dest.writeTypedList(this.multiLangName);
    }

    /**
     * Overwrites every field of this instance, reading in the exact order writeToParcel wrote
     * them.
     */
    public void readFromParcel(Parcel source) {
        this.businessType = source.readString();
        this.styleId = source.readString();
        this.promotePic = source.readString();
        this.isNew = source.readByte() != 0;
        this.isHot = source.readByte() != 0;
        this.isPro = source.readByte() != 0;
        this.version = source.readInt();
        this.excludeCountry = source.createStringArrayList();
        this.multiLangName = source.createTypedArrayList(StyleMultiLangName.CREATOR);
    }

    protected PhotoStyleBanner(Parcel in) {
        this.businessType = in.readString();
        this.styleId = in.readString();
        this.promotePic = in.readString();
        this.isNew = in.readByte() != 0;
        this.isHot = in.readByte() != 0;
        this.isPro = in.readByte() != 0;
        this.version = in.readInt();
        this.excludeCountry = in.createStringArrayList();
        this.multiLangName = in.createTypedArrayList(StyleMultiLangName.CREATOR);
    }

    /**
     * Used by the platform to rebuild banners from a parcel and to allocate typed arrays of them.
     */
    public static final Creator<PhotoStyleBanner> CREATOR = new Creator<PhotoStyleBanner>() {
        @Override
        public PhotoStyleBanner createFromParcel(Parcel source) {
            return new PhotoStyleBanner(source);
        }

        @Override
        public PhotoStyleBanner[] newArray(int size) {
            return new PhotoStyleBanner[size];
        }
    };
}
