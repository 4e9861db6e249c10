/*
 * Reports a convert/compress run, a status string and a tag on top of BaseReq's fields, as a
 * Parcelable. BaseReq's part comes first in both directions.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Report of a local convert/compress run.
 */
public class ConvertCompressRequest extends BaseReq implements Parcelable {

    private String request_status;
    private String tag;

    public ConvertCompressRequest() {
    }

    protected ConvertCompressRequest(Parcel in) {
        // The superclass fields come first, matching the super.writeToParcel call that starts
        // writeToParcel.
        super(in);
        this.request_status = in.readString();
        this.tag = in.readString();
    }

    public String getRequest_status() {
        return request_status;
    }

    public void setRequest_status(String request_status) {
        this.request_status = request_status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first so the Parcel constructor's super(in) reads the right bytes.
        super.writeToParcel(dest, flags);
        dest.writeString(this.request_status);
        dest.writeString(this.tag);
    }

    /**
     * Public static field Android uses to recreate the request.
     */
    public static final Creator<ConvertCompressRequest> CREATOR = new Creator<ConvertCompressRequest>() {
        @Override
        public ConvertCompressRequest createFromParcel(Parcel source) {
            return new ConvertCompressRequest(source);
        }

        @Override
        public ConvertCompressRequest[] newArray(int size) {
            return new ConvertCompressRequest[size];
        }
    };
}
