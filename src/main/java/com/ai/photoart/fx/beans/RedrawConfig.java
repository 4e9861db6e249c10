/*
 * Extends ToolConfig with a business type and a gender string and makes them Parcelable. The
 * Parcel constructor, readFromParcel and writeToParcel handle just these two strings, businessType
 * first and gender second, so the three must stay in step.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class RedrawConfig extends ToolConfig {

    private String businessType;
    private String gender;

    public RedrawConfig() {}

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Overwrites both strings in place in the order writeToParcel wrote them.
     */
    public void readFromParcel(Parcel source) {
        businessType = source.readString();
        gender = source.readString();
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.businessType);
        dest.writeString(this.gender);
    }

    protected RedrawConfig(Parcel in) {
        this.businessType = in.readString();
        this.gender = in.readString();
    }

    /**
     * Typed as Parcelable.Creator and builds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<RedrawConfig> CREATOR = new Parcelable.Creator<RedrawConfig>() {
        @Override
        public RedrawConfig createFromParcel(Parcel source) {
            return new RedrawConfig(source);
        }

        @Override
        public RedrawConfig[] newArray(int size) {
            return new RedrawConfig[size];
        }
    };
}
