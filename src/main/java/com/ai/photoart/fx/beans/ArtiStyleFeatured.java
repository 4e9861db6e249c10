/*
 * Holds one featured style entry that Gson fills from the JSON keys in the SerializedName
 * annotations, and lets it pass between Android components as a Parcelable. Gson builds it through
 * the no-argument constructor and leaves any field whose key is missing at its default. The Parcel
 * constructor, readFromParcel and writeToParcel copy the same eleven fields in one fixed order. A
 * change to the field set has to be made in all three places together, or values read back shift
 * into the wrong fields.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArtiStyleFeatured implements Parcelable {
    @SerializedName("id")
    private String id;

    /**
     * The three localized lists hold StyleMultiLangName items and stay null when their JSON key is
     * absent. A null list survives a parcel round trip as null, because writeTypedList writes a
     * null marker and createTypedArrayList returns null for it.
     */
    @SerializedName("multilang_title")
    private List<StyleMultiLangName> multiLangTitle;

    @SerializedName("multilang_intro")
    private List<StyleMultiLangName> multiLangIntro;

    @SerializedName("multilang_button")
    private List<StyleMultiLangName> multiLangButton;

    @SerializedName("style_type")
    private String styleType;

    @SerializedName("promote_res")
    private String promoteRes;

    @SerializedName("preview_pic")
    private String previewPic;

    @SerializedName("anim_zip")
    private String animZip;

    @SerializedName("business_type")
    private String businessType;

    @SerializedName("style_id")
    private String styleId;

    /**
     * Stays 0 when the JSON has no version key, since Gson leaves missing primitive fields at
     * their default.
     */
    @SerializedName("version")
    private int version;

    public ArtiStyleFeatured() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, then the title, intro and button lists,
     * then the six remaining strings, then version. Parcel data carries no field names, so any
     * mismatch shifts every later value.
     */
    protected ArtiStyleFeatured(Parcel in) {
        this.id = in.readString();
        this.multiLangTitle = in.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.multiLangIntro = in.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.multiLangButton = in.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.styleType = in.readString();
        this.promoteRes = in.readString();
        this.previewPic = in.readString();
        this.animZip = in.readString();
        this.businessType = in.readString();
        this.styleId = in.readString();
        this.version = in.readInt();
    }

    /**
     * Android calls this creator to rebuild a single instance or an array of them when the object
     * is unparceled.
     */
    public static final Creator<ArtiStyleFeatured> CREATOR = new Creator<ArtiStyleFeatured>() {
        @Override
        public ArtiStyleFeatured createFromParcel(Parcel in) {
            return new ArtiStyleFeatured(in);
        }

        @Override
        public ArtiStyleFeatured[] newArray(int size) {
            return new ArtiStyleFeatured[size];
        }
    };

    public String getAnimZip() {
        return animZip;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getId() {
        return id;
    }

    public List<StyleMultiLangName> getMultiLangButton() {
        return multiLangButton;
    }

    public List<StyleMultiLangName> getMultiLangIntro() {
        return multiLangIntro;
    }

    public List<StyleMultiLangName> getMultiLangTitle() {
        return multiLangTitle;
    }

    public String getPreviewPic() {
        return previewPic;
    }

    public String getPromoteRes() {
        return promoteRes;
    }

    public String getStyleId() {
        return styleId;
    }

    public String getStyleType() {
        return styleType;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing object using the same read sequence as the Parcel constructor, replacing
     * every field including the three lists.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.multiLangTitle = source.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.multiLangIntro = source.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.multiLangButton = source.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.styleType = source.readString();
        this.promoteRes = source.readString();
        this.previewPic = source.readString();
        this.animZip = source.readString();
        this.businessType = source.readString();
        this.styleId = source.readString();
        this.version = source.readInt();
    }

    public void setAnimZip(String animZip) {
        this.animZip = animZip;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMultiLangButton(List<StyleMultiLangName> multiLangButton) {
        this.multiLangButton = multiLangButton;
    }

    public void setMultiLangIntro(List<StyleMultiLangName> multiLangIntro) {
        this.multiLangIntro = multiLangIntro;
    }

    public void setMultiLangTitle(List<StyleMultiLangName> multiLangTitle) {
        this.multiLangTitle = multiLangTitle;
    }

    public void setPreviewPic(String previewPic) {
        this.previewPic = previewPic;
    }

    public void setPromoteRes(String promoteRes) {
        this.promoteRes = promoteRes;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the Parcel constructor's reads one for one. The three lists go through
        // writeTypedList, which has each StyleMultiLangName write itself.
        dest.writeString(this.id);
        dest.writeTypedList(this.multiLangTitle);
        dest.writeTypedList(this.multiLangIntro);
        dest.writeTypedList(this.multiLangButton);
        dest.writeString(this.styleType);
        dest.writeString(this.promoteRes);
        dest.writeString(this.previewPic);
        dest.writeString(this.animZip);
        dest.writeString(this.businessType);
        dest.writeString(this.styleId);
        dest.writeInt(this.version);
    }
}
