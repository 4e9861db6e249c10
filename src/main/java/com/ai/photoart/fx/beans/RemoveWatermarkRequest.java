/*
 * Holds the inpaint request: a business type, a style id and an image on top of BaseReq's fields,
 * all parcelable. Fields keep their snake_case names and the accessors follow them, as in
 * getBusiness_type and getStyle_id. The parcel order is base fields, business_type, style_id,
 * image, and it is identical in the reading constructor and writeToParcel.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Body of the inpaint (remove watermark) request.
 */
public class RemoveWatermarkRequest extends BaseReq implements Parcelable {

    private String business_type;
    private String style_id;
    private String image;

    public RemoveWatermarkRequest() {
    }

    protected RemoveWatermarkRequest(Parcel in) {
        super(in);
        // All three are strings, so a change in order here would not fail; it would give each
        // field another field's value. Keep it in step with writeToParcel.
        this.business_type = in.readString();
        this.style_id = in.readString();
        this.image = in.readString();
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.business_type);
        dest.writeString(this.style_id);
        dest.writeString(this.image);
    }

    public static final Creator<RemoveWatermarkRequest> CREATOR = new Creator<RemoveWatermarkRequest>() {
        @Override
        public RemoveWatermarkRequest createFromParcel(Parcel source) {
            return new RemoveWatermarkRequest(source);
        }

        @Override
        public RemoveWatermarkRequest[] newArray(int size) {
            return new RemoveWatermarkRequest[size];
        }
    };
}
