/*
 * Abstract base that carries platform and pkgName for request objects and parcels them. Subclasses
 * call super first in every parcel method.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.ai.photoart.effects.StringDecoder;

public abstract class BaseReq implements Parcelable {

    private String pkgName;
    private String platform;

    /**
     * Both fields are filled by StringDecoder.decode at construction, so subclasses get them
     * without setting anything themselves.
     */
    public BaseReq() {
        this.pkgName = StringDecoder.decode("", "");
        this.platform = StringDecoder.decode("", "");
    }

    /**
     * Reads platform before pkgName, the reverse of the declaration order, because writeToParcel
     * writes them in that order.
     */
    protected BaseReq(Parcel in) {
        this.platform = in.readString();
        this.pkgName = in.readString();
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPlatform() {
        return platform;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel source) {
        this.platform = source.readString();
        this.pkgName = source.readString();
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.platform);
        dest.writeString(this.pkgName);
    }
}
