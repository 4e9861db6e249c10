/*
 * Pairs a BaseStyle with an ArtiFace so that both travel as one Parcelable. Each field is written
 * with writeParcelable, which also records the concrete class, and is read back with the declared
 * type's class loader. As a result, a BaseStyle subclass such as FacemeStyle comes back as that
 * subclass.
 */
package com.ai.photoart.fx.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ArtiStyleParamsOrigin implements Parcelable {
    private BaseStyle baseStyle;

    private ArtiFace artiFace;

    public ArtiStyleParamsOrigin(BaseStyle baseStyle, ArtiFace artiFace) {
        this.baseStyle = baseStyle;
        this.artiFace = artiFace;
    }

    /**
     * The order must stay baseStyle then artiFace, matching writeToParcel. A field written as null
     * comes back as null.
     */
    protected ArtiStyleParamsOrigin(Parcel in) {
        this.baseStyle = in.readParcelable(BaseStyle.class.getClassLoader());
        this.artiFace = in.readParcelable(ArtiFace.class.getClassLoader());
    }

    public static final Creator<ArtiStyleParamsOrigin> CREATOR =
            new Creator<ArtiStyleParamsOrigin>() {
        @Override
        public ArtiStyleParamsOrigin createFromParcel(Parcel in) {
            return new ArtiStyleParamsOrigin(in);
        }

        @Override
        public ArtiStyleParamsOrigin[] newArray(int size) {
            return new ArtiStyleParamsOrigin[size];
        }
    };

    public ArtiFace getArtiFace() {
        return artiFace;
    }

    public BaseStyle getBaseStyle() {
        return baseStyle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the same two reads as the Parcel constructor, to refill an existing instance in place.
     */
    public void readFromParcel(Parcel source) {
        this.baseStyle = source.readParcelable(BaseStyle.class.getClassLoader());
        this.artiFace = source.readParcelable(ArtiFace.class.getClassLoader());
    }

    public void setArtiFace(ArtiFace artiFace) {
        this.artiFace = artiFace;
    }

    public void setBaseStyle(BaseStyle baseStyle) {
        this.baseStyle = baseStyle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.baseStyle, flags);
        dest.writeParcelable(this.artiFace, flags);
    }
}
