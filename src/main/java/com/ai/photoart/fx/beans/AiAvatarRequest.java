/*
 * Request body for an AI avatar generation, built on the shared BaseReq fields and passed around
 * as a Parcelable. Both serialisation directions handle BaseReq's fields first and this class's
 * five strings after, so the superclass and subclass parts always line up in the parcel.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Body of the AI avatar request: the uploaded image id, the face attributes and the avatar style.
 */
public class AiAvatarRequest extends BaseReq implements Parcelable {

    private String image_id;
    private String gender;
    private String skin_tone;
    private String style_type;
    private String extra_data;

    public AiAvatarRequest() {
    }

    protected AiAvatarRequest(Parcel in) {
        // BaseReq reads its own fields first, because writeToParcel writes them first; moving this
        // call would shift every field below it.
        super(in);
        // The five strings follow in the same order writeToParcel writes them, and a null string
        // reads back as null.
        this.image_id = in.readString();
        this.gender = in.readString();
        this.skin_tone = in.readString();
        this.style_type = in.readString();
        this.extra_data = in.readString();
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSkin_tone() {
        return skin_tone;
    }

    public void setSkin_tone(String skin_tone) {
        this.skin_tone = skin_tone;
    }

    public String getStyle_type() {
        return style_type;
    }

    public void setStyle_type(String style_type) {
        this.style_type = style_type;
    }

    public String getExtra_data() {
        return extra_data;
    }

    public void setExtra_data(String extra_data) {
        this.extra_data = extra_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come before this class's fields to match the super(in) call in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.image_id);
        dest.writeString(this.gender);
        dest.writeString(this.skin_tone);
        dest.writeString(this.style_type);
        dest.writeString(this.extra_data);
    }

    /**
     * Public static field that Android looks up by name to rebuild the request.
     */
    public static final Creator<AiAvatarRequest> CREATOR = new Creator<AiAvatarRequest>() {
        @Override
        public AiAvatarRequest createFromParcel(Parcel source) {
            return new AiAvatarRequest(source);
        }

        @Override
        public AiAvatarRequest[] newArray(int size) {
            return new AiAvatarRequest[size];
        }
    };
}
