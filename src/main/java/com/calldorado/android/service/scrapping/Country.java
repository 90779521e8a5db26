/*
 * Holds a country's code, name and one extra string. It can travel through Android Parcels and
 * sorts countries by name. The creator reads the three strings in the same order that
 * writeToParcel writes them: code, name, extra.
 */
package com.calldorado.android.service.scrapping;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

public class Country implements Parcelable, Comparable {

    /**
     * The reads must match the write order in writeToParcel; changing one order without the other
     * would put values into the wrong fields.
     */
    public static final Creator<Country> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
            Country countryData = new Country();
            countryData.countryCode = in.readString();
            countryData.countryName = in.readString();
            countryData.extraInfo = in.readString();
            return countryData;
        }

        @Override
        public final Object[] newArray(int size) {
            return new Country[size];
        }
    };
    public String countryCode;
    public String countryName;
    public String extraInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.countryCode);
        dest.writeString(this.countryName);
        dest.writeString(this.extraInfo);
    }

    @Override
    public int compareTo(@NonNull Object o) {
        Country that = (Country) o;
        // Sorts by name only, using case-sensitive String order; a null name throws
        // NullPointerException, and a non-Country argument throws ClassCastException.
        return this.countryName.compareTo(that.countryName);
    }

    @Override
    public String toString() {
        // extraInfo is left out, and a newline follows each entry.
        return "Country{code=\'" + this.countryCode + '\'' + ", name=\'" + this.countryName + '\'' + '}' + "\n";
    }
}
