/*
 * Carries a style request (a style id, an image id, a list of face entries and an enhance flag) on
 * top of whatever BaseReq holds, and moves it across Android Parcels. The Parcel constructor,
 * readFromParcel and writeToParcel each let BaseReq handle its part first and then do style_id,
 * image_id, face_pic_list and enable_enhance in that fixed order. Each face entry is a FacePicBean
 * that parcels itself through its own CREATOR, writing image_id and then pos. Any change to the
 * field order or set in one of these methods must be made in the other two, or values read back
 * land in the wrong fields.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PhotoStyleRequest extends BaseReq implements Parcelable {

    private String style_id;
    private String image_id;
    private List<FacePicBean> face_pic_list;
    private boolean enable_enhance;

    public PhotoStyleRequest() {}

    protected PhotoStyleRequest(Parcel in) {
        super(in);
        style_id = in.readString();
        image_id = in.readString();
        // createTypedArrayList rebuilds each entry through FacePicBean.CREATOR and pairs with
        // writeTypedList in writeToParcel, so a null list written there reads back as null here.
        face_pic_list = in.createTypedArrayList(FacePicBean.CREATOR);
        // The flag travels as a single byte; any non-zero byte reads back as true.
        enable_enhance = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<FacePicBean> getFace_pic_list() {
        return face_pic_list;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getStyle_id() {
        return style_id;
    }

    public boolean isEnable_enhance() {
        return enable_enhance;
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        style_id = source.readString();
        image_id = source.readString();
        face_pic_list = source.createTypedArrayList(FacePicBean.CREATOR);
        enable_enhance = source.readByte() != 0;
    }

    public void setEnable_enhance(boolean enable_enhance) {
        this.enable_enhance = enable_enhance;
    }

    public void setFace_pic_list(List<FacePicBean> face_pic_list) {
        this.face_pic_list = face_pic_list;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(style_id);
        dest.writeString(image_id);
        dest.writeTypedList(face_pic_list);
        // True is written as 1 and false as 0, matching the non-zero test used when reading.
        dest.writeByte(this.enable_enhance ? (byte) 1 : (byte) 0);
    }

    public static final Creator<PhotoStyleRequest> CREATOR = new Creator<PhotoStyleRequest>() {
        @Override
        public PhotoStyleRequest createFromParcel(Parcel source) {
            return new PhotoStyleRequest(source);
        }

        @Override
        public PhotoStyleRequest[] newArray(int size) {
            return new PhotoStyleRequest[size];
        }
    };

    /**
     * One face entry, pairing an image id with an int position; it is parceled as image_id then
     * pos, and its constructor, readFromParcel and writeToParcel must keep that order.
     */
    public static class FacePicBean implements Parcelable {

        private String image_id;
        private int pos;

        public FacePicBean(String image_id, int pos) {
            this.image_id = image_id;
            this.pos = pos;
        }

        protected FacePicBean(Parcel in) {
            image_id = in.readString();
            pos = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getImage_id() {
            return image_id;
        }

        public int getPos() {
            return pos;
        }

        public void readFromParcel(Parcel source) {
            image_id = source.readString();
            pos = source.readInt();
        }

        public void setImage_id(String image_id) {
            this.image_id = image_id;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(image_id);
            dest.writeInt(pos);
        }

        /**
         * Used by the outer class's createTypedArrayList to rebuild each list entry from the
         * Parcel.
         */
        public static final Creator<FacePicBean> CREATOR = new Creator<FacePicBean>() {
            @Override
            public FacePicBean createFromParcel(Parcel source) {
                return new FacePicBean(source);
            }

            @Override
            public FacePicBean[] newArray(int size) {
                return new FacePicBean[size];
            }
        };
    }
}
