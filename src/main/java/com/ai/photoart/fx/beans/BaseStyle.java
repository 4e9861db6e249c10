/*
 * Abstract base for style entries that Gson parses from JSON keys; it holds the eight fields all
 * styles share and their Parcel layout. Subclasses such as FacemeStyle call super first in their
 * Parcel constructor, readFromParcel and writeToParcel, so these fields lead the parcel. Two
 * styles count as equal when their businessType and styleId match, whatever their other fields or
 * concrete subclass. hashCode uses the same two fields, so hash-based sets and maps agree with
 * equals.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public abstract class BaseStyle implements Parcelable {
    /**
     * Fallback width-to-height ratio for preview pictures, which FacemeStyle returns when its
     * width or height is not positive.
     */
    public static final float PREVIEW_PIC_RATIO = 0.8F;

    @SerializedName("business_type")
    private String businessType;

    @SerializedName("style_id")
    private String styleId;

    @SerializedName("preview_pic")
    private String previewPic;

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

    public BaseStyle(String businessType, String styleId, String previewPic, boolean isNew,
                     boolean isHot, boolean isPro, int version, List<String> excludeCountry) {
        this.businessType = businessType;
        this.styleId = styleId;
        this.previewPic = previewPic;
        this.isNew = isNew;
        this.isHot = isHot;
        this.isPro = isPro;
        this.version = version;
        this.excludeCountry = excludeCountry;
    }

    /**
     * Reads each flag byte as true when non-zero. excludeCountry comes back null if it was null
     * when written, because writeStringList and createStringArrayList keep the null marker.
     */
    protected BaseStyle(Parcel in) {
        this.businessType = in.readString();
        this.styleId = in.readString();
        this.previewPic = in.readString();
        this.isNew = in.readByte() != 0;
        this.isHot = in.readByte() != 0;
        this.isPro = in.readByte() != 0;
        this.version = in.readInt();
        this.excludeCountry = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The instanceof test accepts any subclass, so two different BaseStyle subclasses with the
        // same businessType and styleId are equal. A null o also fails here.
        if (!(o instanceof BaseStyle)) {
            return false;
        }
        BaseStyle that = (BaseStyle) o;

        // Objects.equals treats two nulls as equal, so two styles whose businessType and styleId
        // are both null compare equal.
        return (Objects.equals(businessType, that.businessType)
        && Objects.equals(styleId, that.styleId));
    }

    public String getBusinessType() {
        return businessType;
    }

    public List<String> getExcludeCountry() {
        return excludeCountry;
    }

    public String getPreviewPic() {
        return previewPic;
    }

    public String getStyleId() {
        return styleId;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal styles hash alike. An object must not
        // be changed through setBusinessType or setStyleId while it serves as a hash key.
        return Objects.hash(businessType, styleId);
    }

    public boolean isHot() {
        return isHot;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isPro() {
        return isPro;
    }

    /**
     * Uses the same read sequence as the Parcel constructor to refill an existing instance.
     * FacemeStyle calls it before reading its own fields.
     */
    public void readFromParcel(Parcel source) {
        this.businessType = source.readString();
        this.styleId = source.readString();
        this.previewPic = source.readString();
        this.isNew = source.readByte() != 0;
        this.isHot = source.readByte() != 0;
        this.isPro = source.readByte() != 0;
        this.version = source.readInt();
        this.excludeCountry = source.createStringArrayList();
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setExcludeCountry(List<String> excludeCountry) {
        this.excludeCountry = excludeCountry;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setPreviewPic(String previewPic) {
        this.previewPic = previewPic;
    }

    public void setPro(boolean pro) {
        isPro = pro;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.businessType);
        dest.writeString(this.styleId);
        dest.writeString(this.previewPic);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPro ? (byte) 1 : (byte) 0);
        dest.writeInt(this.version);
        // Written last among the shared fields, so the data a subclass writes after
        // super.writeToParcel follows this list directly.
        dest.writeStringList(excludeCountry);
    }
}
