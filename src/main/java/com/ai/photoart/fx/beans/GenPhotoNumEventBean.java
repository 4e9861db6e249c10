/*
 * Holds a gen_photo_num double, an event_name string and a time_limit int that Gson reads from
 * JSON. It passes them through a Parcel as double, string and int, in that order.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GenPhotoNumEventBean implements Parcelable {
    /**
     * Stored as a double, so fractional JSON values keep their fraction; a missing key leaves 0.0.
     */
    @SerializedName("gen_photo_num")
    private double genPhotoNum;

    @SerializedName("event_name")
    private String eventName;

    /**
     * Nothing here checks a range or unit, and a missing key leaves 0.
     */
    @SerializedName("time_limit")
    private int timeLimit;

    public GenPhotoNumEventBean() {
    }

    /**
     * Reads must follow writeToParcel's order of double, string, int. Swapping them would read raw
     * bytes as the wrong type.
     */
    protected GenPhotoNumEventBean(Parcel in) {
        this.genPhotoNum = in.readDouble();
        this.eventName = in.readString();
        this.timeLimit = in.readInt();
    }

    public static final Creator<GenPhotoNumEventBean> CREATOR =
            new Creator<GenPhotoNumEventBean>() {
        @Override
        public GenPhotoNumEventBean createFromParcel(Parcel in) {
            return new GenPhotoNumEventBean(in);
        }

        @Override
        public GenPhotoNumEventBean[] newArray(int size) {
            return new GenPhotoNumEventBean[size];
        }
    };

    public String getEventName() {
        return eventName;
    }

    public double getGenPhotoNum() {
        return genPhotoNum;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance with the same three reads as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.genPhotoNum = source.readDouble();
        this.eventName = source.readString();
        this.timeLimit = source.readInt();
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setGenPhotoNum(double genPhotoNum) {
        this.genPhotoNum = genPhotoNum;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.genPhotoNum);
        dest.writeString(this.eventName);
        dest.writeInt(this.timeLimit);
    }
}
