// Stand-in for the AMap POI-search demo library's CityModel: a city of the city list, Parcelable.
package com.amap.poisearch.util;

import android.os.Parcel;
import android.os.Parcelable;

public class CityModel implements Parcelable {
    private final String city;
    private final String adcode;
    private final String firstLetter;

    CityModel(String city, String adcode, String firstLetter) {
        this.city = city;
        this.adcode = adcode;
        this.firstLetter = firstLetter;
    }

    public String getCity() {
        return city;
    }

    public String getAdcode() {
        return adcode;
    }

    /** The first letter of the city's pinyin, upper case. */
    public String getFirstLetter() {
        return firstLetter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(adcode);
        dest.writeString(firstLetter);
    }

    public static final Creator<CityModel> CREATOR = new Creator<CityModel>() {
        @Override
        public CityModel createFromParcel(Parcel in) {
            return new CityModel(in.readString(), in.readString(), in.readString());
        }

        @Override
        public CityModel[] newArray(int size) {
            return new CityModel[size];
        }
    };
}
