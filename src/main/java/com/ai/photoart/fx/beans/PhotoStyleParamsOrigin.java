/*
 * Parcelable bundle of a FacemeStyle and the list of PhotoBean inputs that go with it. One
 * constructor builds a one-photo list from a path; the other takes a ready-made list. The style
 * and the list cross a parcel in that order.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PhotoStyleParamsOrigin implements Parcelable {
    private FacemeStyle photoStyle;
    /**
     * Starts as an empty ArrayList, so the single-path constructor can add to it.
     */
    private List<PhotoBean> photoBeanList = new ArrayList<>();
    /**
     * Wraps the path in a PhotoBean at position 0 and takes the gender from
     * photoStyle.getGenderStr(). A null photoStyle throws here.
     */
    public PhotoStyleParamsOrigin(FacemeStyle photoStyle, String photoPath) {
        this.photoStyle = photoStyle;
        photoBeanList.add(new PhotoBean(photoPath,0,photoStyle.getGenderStr()));
    }

    public PhotoStyleParamsOrigin(FacemeStyle photoStyle, List<PhotoBean> photoBeanList) {
        this.photoStyle = photoStyle;
        // Keeps the caller's list object itself, so later changes to that list show up here.
        this.photoBeanList = photoBeanList;
    }

    public List<PhotoBean> getPhotoBeanList() {
        return photoBeanList;
    }

    public FacemeStyle getPhotoStyle() {
        return photoStyle;
    }
    public void setPhotoBeanList(List<PhotoBean> photoBeanList) {
        this.photoBeanList = photoBeanList;
    }

    public void setPhotoStyle(FacemeStyle photoStyle) {
        this.photoStyle = photoStyle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the style's class before its data, which is why readParcelable
        // needs a class loader to read it back.
        dest.writeParcelable(this.photoStyle, flags);
        dest.writeTypedList(this.photoBeanList);
    }

    public void readFromParcel(Parcel source) {
        this.photoStyle = source.readParcelable(FacemeStyle.class.getClassLoader());
        this.photoBeanList = source.createTypedArrayList(PhotoBean.CREATOR);
    }

    protected PhotoStyleParamsOrigin(Parcel in) {
        this.photoStyle = in.readParcelable(FacemeStyle.class.getClassLoader());
        this.photoBeanList = in.createTypedArrayList(PhotoBean.CREATOR);
    }

    public static final Parcelable.Creator<PhotoStyleParamsOrigin> CREATOR = new Parcelable.Creator<PhotoStyleParamsOrigin>() {
        @Override
        public PhotoStyleParamsOrigin createFromParcel(Parcel source) {
            return new PhotoStyleParamsOrigin(source);
        }

        @Override
        public PhotoStyleParamsOrigin[] newArray(int size) {
            return new PhotoStyleParamsOrigin[size];
        }
    };
}
