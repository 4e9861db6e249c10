/*
 * A concrete style that adds a name, combo id, int gender, skin tone, original and preview media
 * paths, pixel width and height, and a FaceBean list to the shared BaseStyle fields. Gson creates
 * it through the no-argument constructor and fills fields by their SerializedName keys, while the
 * all-arguments constructor builds one directly. Parcelling writes the BaseStyle part first
 * through super, then these nine fields in a fixed order that the Parcel constructor and
 * readFromParcel repeat. getPreviewPicRatio turns width and height into an aspect ratio with a
 * fallback.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.ai.photoart.fx.ui.photo.basic.ToolResources;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FacemeStyle extends BaseStyle {
    @SerializedName("style_name")
    private String styleName;

    @SerializedName("combo_id")
    private String comboId;

    @SerializedName("gender")
    private int gender;

    @SerializedName("skin_tone")
    private String skinTone;

    @SerializedName("origin_pic")
    private String originPic;

    @SerializedName("preview_video")
    private String previewVideo;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("face_list")
    private List<FaceBean> faceList;

    /**
     * Passes nulls, false flags and version 0 to BaseStyle so that Gson has a no-argument
     * constructor. Gson then overwrites whichever fields are present in the JSON.
     */
    public FacemeStyle() {
        super(null, null, null, false, false,
                false, 0, null);
    }

    /**
     * super(in) consumes the eight BaseStyle fields first. The reads here then match
     * writeToParcel's order after its own super call.
     */
    protected FacemeStyle(Parcel in) {
        super(in);
        this.styleName = in.readString();
        this.comboId = in.readString();
        this.gender = in.readInt();
        this.skinTone = in.readString();
        this.originPic = in.readString();
        this.previewVideo = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.faceList = in.createTypedArrayList(FaceBean.CREATOR);
    }

    public static final Creator<FacemeStyle> CREATOR = new Creator<FacemeStyle>() {
        @Override
        public FacemeStyle createFromParcel(Parcel in) {
            return new FacemeStyle(in);
        }

        @Override
        public FacemeStyle[] newArray(int size) {
            return new FacemeStyle[size];
        }
    };

    public String getComboId() {
        return comboId;
    }

    public List<FaceBean> getFaceList() {
        return faceList;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Passes the raw gender int straight to ToolResources.getGenderNameForId; nothing here checks
     * the id's range.
     */
    public String getGenderStr() {
        return ToolResources.getGenderNameForId(gender);
    }

    public int getHeight() {
        return height;
    }

    public String getOriginPic() {
        return originPic;
    }

    /**
     * Obtain ratio information from the background, if not, use the default ratio
     * */
    public float getPreviewPicRatio() {
        // Both sides must be positive, which also rules out dividing by zero. The 1.0F factor
        // forces float division. For example, width 1080 and height 1920 give 0.5625, whereas
        // plain integer division would give 0. Width 1080 with height 0 falls back to
        // PREVIEW_PIC_RATIO, which is 0.8.
        if (width > 0 && height > 0) {
            return 1.0F * width / height;
        } else {
            return PREVIEW_PIC_RATIO;
        }
    }

    public String getPreviewVideo() {
        return previewVideo;
    }

    public String getSkinTone() {
        return skinTone;
    }

    public String getStyleName() {
        return styleName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Overrides the BaseStyle method so that an existing instance is refilled with both the parent
     * and subclass fields in parcel order.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.styleName = source.readString();
        this.comboId = source.readString();
        this.gender = source.readInt();
        this.skinTone = source.readString();
        this.originPic = source.readString();
        this.previewVideo = source.readString();
        this.width = source.readInt();
        this.height = source.readInt();
        this.faceList = source.createTypedArrayList(FaceBean.CREATOR);
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public void setFaceList(List<FaceBean> faceList) {
        this.faceList = faceList;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOriginPic(String originPic) {
        this.originPic = originPic;
    }

    public void setPreviewVideo(String previewVideo) {
        this.previewVideo = previewVideo;
    }

    public void setSkinTone(String skinTone) {
        this.skinTone = skinTone;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.styleName);
        dest.writeString(this.comboId);
        dest.writeInt(this.gender);
        dest.writeString(this.skinTone);
        dest.writeString(this.originPic);
        dest.writeString(this.previewVideo);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // Written last. FaceBean's own writeToParcel writes each element, and a null list is
        // written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.faceList);
    }

    /**
     * Builds a fully specified style without Gson. It forwards the first eight arguments to
     * BaseStyle in the same order as that constructor takes them.
     */
    public FacemeStyle(String businessType, String styleId, String previewPic, boolean isNew,
                       boolean isHot, boolean isPro, int version, List<String> excludeCountry,
                       String styleName, String comboId, int gender, String skinTone,
                       String originPic, String previewVideo, int width, int height,
                       List<FaceBean> faceList) {
        super(businessType, styleId, previewPic, isNew, isHot, isPro, version, excludeCountry);
        this.styleName = styleName;
        this.comboId = comboId;
        this.gender = gender;
        this.skinTone = skinTone;
        this.originPic = originPic;
        this.previewVideo = previewVideo;
        this.width = width;
        this.height = height;
        this.faceList = faceList;
    }
}
