/*
 * Describes one face of a multi-face template, its gender string and its bounding box, as read
 * from JSON through Gson's SerializedName keys and passed on as a Parcelable. There are no
 * setters, so the fields are filled only by Gson's reflection or by the Parcel constructors. The
 * nested Bounds is written and read inside the outer object's parcel data.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One face of a multi-face style template: its gender and where it sits in the template picture.
 */
public class FaceBean implements Parcelable {

    /**
     * The JSON key "gender" fills this field even though the Java name differs.
     */
    @SerializedName("gender")
    private String genderStr;

    @SerializedName("bounds")
    private Bounds bounds;

    public FaceBean() {
    }

    protected FaceBean(Parcel in) {
        this.genderStr = in.readString();
        // Bounds' own CREATOR rebuilds the rectangle; a face without bounds reads back with null
        // here.
        this.bounds = in.readParcelable(Bounds.class.getClassLoader());
    }

    public String getGenderStr() {
        return genderStr;
    }

    public Bounds getBounds() {
        return bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads: gender, then bounds.
        dest.writeString(this.genderStr);
        dest.writeParcelable(this.bounds, flags);
    }

    public static final Creator<FaceBean> CREATOR = new Creator<FaceBean>() {
        @Override
        public FaceBean createFromParcel(Parcel source) {
            return new FaceBean(source);
        }

        @Override
        public FaceBean[] newArray(int size) {
            return new FaceBean[size];
        }
    };

    /**
     * The face rectangle, in pixels of the template picture.
     */
    public static class Bounds implements Parcelable {
        /**
         * The JSON keys match the field names; a key missing from the JSON leaves that edge at 0.
         */
        @SerializedName("left")
        private float left;
        @SerializedName("top")
        private float top;
        @SerializedName("right")
        private float right;
        @SerializedName("bottom")
        private float bottom;

        public Bounds() {
        }

        /**
         * The four edges are read in the order left, top, right, bottom, exactly as writeToParcel
         * writes them.
         */
        protected Bounds(Parcel in) {
            this.left = in.readFloat();
            this.top = in.readFloat();
            this.right = in.readFloat();
            this.bottom = in.readFloat();
        }

        public float getLeft() {
            return left;
        }

        public float getTop() {
            return top;
        }

        public float getRight() {
            return right;
        }

        /**
         * No width or height is stored; callers work them out from the edges, e.g. left 100 and
         * right 300 give a width of 200.
         */
        public float getBottom() {
            return bottom;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.left);
            dest.writeFloat(this.top);
            dest.writeFloat(this.right);
            dest.writeFloat(this.bottom);
        }

        /**
         * Needed because the outer readParcelable finds Bounds through this field.
         */
        public static final Creator<Bounds> CREATOR = new Creator<Bounds>() {
            @Override
            public Bounds createFromParcel(Parcel source) {
                return new Bounds(source);
            }

            @Override
            public Bounds[] newArray(int size) {
                return new Bounds[size];
            }
        };
    }
}
