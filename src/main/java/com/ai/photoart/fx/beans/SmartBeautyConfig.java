/*
 * Holds four integer strengths (whitening, smoothing, faceLifting and eyeEnlarging) as the smart
 * beauty tool's ToolConfig, and parcels them as four ints. The same four values appear in
 * SmartBeautyRequest, which adds the image and the base request fields. Nothing here checks the
 * range, so each setter stores whatever int it is given, and a new config starts at zero for all
 * four.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings of the smart beauty tool: the strength (0-100) of each retouch.
 */
public class SmartBeautyConfig extends ToolConfig {

    private int whitening;
    private int smoothing;
    private int faceLifting;
    private int eyeEnlarging;

    public SmartBeautyConfig() {
    }

    protected SmartBeautyConfig(Parcel in) {
        // Reads the four ints in the order writeToParcel writes them. Because they share a type, a
        // reordering would exchange strengths without any error: whitening 40 and smoothing 70
        // would come back as 70 and 40.
        this.whitening = in.readInt();
        this.smoothing = in.readInt();
        this.faceLifting = in.readInt();
        this.eyeEnlarging = in.readInt();
    }

    public int getWhitening() {
        return whitening;
    }

    public void setWhitening(int whitening) {
        this.whitening = whitening;
    }

    public int getSmoothing() {
        return smoothing;
    }

    public void setSmoothing(int smoothing) {
        this.smoothing = smoothing;
    }

    public int getFaceLifting() {
        return faceLifting;
    }

    public void setFaceLifting(int faceLifting) {
        this.faceLifting = faceLifting;
    }

    public int getEyeEnlarging() {
        return eyeEnlarging;
    }

    public void setEyeEnlarging(int eyeEnlarging) {
        this.eyeEnlarging = eyeEnlarging;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.whitening);
        dest.writeInt(this.smoothing);
        dest.writeInt(this.faceLifting);
        dest.writeInt(this.eyeEnlarging);
    }

    public static final Creator<SmartBeautyConfig> CREATOR = new Creator<SmartBeautyConfig>() {
        @Override
        public SmartBeautyConfig createFromParcel(Parcel source) {
            return new SmartBeautyConfig(source);
        }

        @Override
        public SmartBeautyConfig[] newArray(int size) {
            return new SmartBeautyConfig[size];
        }
    };
}
