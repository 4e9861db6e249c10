/*
 * Gson-mapped recommendation card. It holds localized title, intro and button texts, a promoted
 * resource, a style type, flags, an action type and URI, the business type and style id it points
 * to, a width and height, a version and excluded countries. Each field takes the JSON key in its
 * SerializedName, and the no-arg constructor lets Gson create the object first. writeToParcel,
 * readFromParcel and the Parcel constructor move all seventeen fields in one shared order. equals
 * is not overridden, so two cards with the same id are still different objects to collections.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Recommend Item
 */
public class PhotoStyleRecommend implements Parcelable {
    /**
     * Stored as given; unlike in the banner and business classes, no equals or hashCode uses it.
     */
    @SerializedName("id")
    private String id;

    /**
     * Title, intro and button are three separate lists, each parcelled with
     * StyleMultiLangName.CREATOR in that order.
     */
    @SerializedName("multilang_title")
    private List<StyleMultiLangName> multiLangTitle;

    @SerializedName("multilang_intro")
    private List<StyleMultiLangName> multiLangIntro;

    @SerializedName("multilang_button")
    private List<StyleMultiLangName> multiLangButton;

    /**
     * Plain string from the JSON key promote_res; this class does not parse it.
     */
    @SerializedName("promote_res")
    private String promoteRes;

    @SerializedName("style_type")
    private String styleType;

    /**
     * One of three flags, with isNew and isAi, each sent as a byte.
     */
    @SerializedName("show_btn")
    private boolean showBtn;

    @SerializedName("is_new")
    private boolean isNew;

    @SerializedName("is_ai")
    private boolean isAi;

    /**
     * actionType and actionUri are plain strings; this class does not check that they agree.
     */
    @SerializedName("action_type")
    private String actionType;

    @SerializedName("business_type")
    private String businessType;

    @SerializedName("style_id")
    private String styleId;   //业务中的style id

    @SerializedName("action_uri")
    private String actionUri;

    /**
     * Width and height are plain ints from the JSON; nothing here checks them for zero or derives
     * a ratio from them.
     */
    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    /**
     * Int from the JSON, stored and parcelled untouched.
     */
    @SerializedName("version")
    private int version;

    /**
     * 不需要在该国家展示
     */
    @SerializedName("exclude_country")
    private List<String> excludeCountry;

    /**
     * Gson calls this before setting fields by their SerializedName keys.
     */
    public PhotoStyleRecommend() {
    }

    public String getId() {
        return id;
    }

    public List<StyleMultiLangName> getMultiLangTitle() {
        return multiLangTitle;
    }

    public List<StyleMultiLangName> getMultiLangIntro() {
        return multiLangIntro;
    }

    public List<StyleMultiLangName> getMultiLangButton() {
        return multiLangButton;
    }

    public String getPromoteRes() {
        return promoteRes;
    }

    public String getStyleType() {
        return styleType;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isShowBtn() {
        return showBtn;
    }

    public boolean isAi() {
        return isAi;
    }

    public String getActionType() {
        return actionType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getStyleId() {
        return styleId;
    }

    public String getActionUri() {
        return actionUri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setActionUri(String actionUri) {
        this.actionUri = actionUri;
    }

    public void setAi(boolean ai) {
        isAi = ai;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setHeight(int height) {
        this.height = height;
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

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setPromoteRes(String promoteRes) {
        this.promoteRes = promoteRes;
    }

    public void setShowBtn(boolean showBtn) {
        this.showBtn = showBtn;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public void setWidth(int width) {
        this.width = width;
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
     * The order is id, title, intro, button, promoteRes, styleType, showBtn, isNew, isAi,
     * actionType, businessType, styleId, actionUri, width, height, version, excludeCountry.
     * Booleans go out as a 1 or 0 byte. The three typed lists and the country list may be null; a
     * null list is written as a marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeTypedList(this.multiLangTitle);
        dest.writeTypedList(this.multiLangIntro);
        dest.writeTypedList(this.multiLangButton);
        dest.writeString(this.promoteRes);
        dest.writeString(this.styleType);
        // The three flag bytes must stay in this order, showBtn then isNew then isAi, because
        // readers decode them by position only.
        dest.writeByte(this.showBtn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAi ? (byte) 1 : (byte) 0);
        dest.writeString(this.actionType);
        dest.writeString(this.businessType);
        dest.writeString(this.styleId);
        dest.writeString(this.actionUri);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.version);
        dest.writeStringList(this.excludeCountry);
    }

    /**
     * Overwrites every field of an existing card; it mirrors the Parcel constructor line for line.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.multiLangTitle = source.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.multiLangIntro = source.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.multiLangButton = source.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.promoteRes = source.readString();
        this.styleType = source.readString();
        this.showBtn = source.readByte() != 0;
        this.isNew = source.readByte() != 0;
        this.isAi = source.readByte() != 0;
        this.actionType = source.readString();
        this.businessType = source.readString();
        this.styleId = source.readString();
        this.actionUri = source.readString();
        // width is read before height, matching writeToParcel; swapping them would silently flip
        // the two values.
        this.width = source.readInt();
        this.height = source.readInt();
        this.version = source.readInt();
        this.excludeCountry = source.createStringArrayList();
    }

    /**
     * Reached through CREATOR; reads the seventeen fields in write order.
     */
    protected PhotoStyleRecommend(Parcel in) {
        this.id = in.readString();
        this.multiLangTitle = in.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.multiLangIntro = in.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.multiLangButton = in.createTypedArrayList(StyleMultiLangName.CREATOR);
        this.promoteRes = in.readString();
        this.styleType = in.readString();
        this.showBtn = in.readByte() != 0;
        this.isNew = in.readByte() != 0;
        this.isAi = in.readByte() != 0;
        this.actionType = in.readString();
        this.businessType = in.readString();
        this.styleId = in.readString();
        this.actionUri = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.version = in.readInt();
        this.excludeCountry = in.createStringArrayList();
    }

    /**
     * Lets the platform rebuild cards from a parcel and allocate arrays of them for typed lists.
     */
    public static final Creator<PhotoStyleRecommend> CREATOR = new Creator<PhotoStyleRecommend>() {
        @Override
        public PhotoStyleRecommend createFromParcel(Parcel source) {
            return new PhotoStyleRecommend(source);
        }

        @Override
        public PhotoStyleRecommend[] newArray(int size) {
            return new PhotoStyleRecommend[size];
        }
    };
}
