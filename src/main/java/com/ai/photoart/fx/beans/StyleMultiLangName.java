/*
 * Pairs a language string with a name string and parcels them as lang then name. The Parcel
 * constructor, readFromParcel and writeToParcel keep that order, so they must change together.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class StyleMultiLangName implements Parcelable {

    private String lang;
    private String name;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    /**
     * Overwrites both fields in place, reading lang before name.
     */
    public void readFromParcel(Parcel source) {
        lang = source.readString();
        name = source.readString();
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lang);
        dest.writeString(this.name);
    }

    /**
     * Leaves both fields null until the setters fill them.
     */
    public StyleMultiLangName() {
    }

    protected StyleMultiLangName(Parcel in) {
        this.lang = in.readString();
        this.name = in.readString();
    }

    public static final Creator<StyleMultiLangName> CREATOR = new Creator<StyleMultiLangName>() {
        @Override
        public StyleMultiLangName createFromParcel(Parcel source) {
            return new StyleMultiLangName(source);
        }

        @Override
        public StyleMultiLangName[] newArray(int size) {
            return new StyleMultiLangName[size];
        }
    };
}
