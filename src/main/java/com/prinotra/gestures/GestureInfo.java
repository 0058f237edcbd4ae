package com.prinotra.gestures;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Metadata of a learned gesture: item number, label and description.
 */
public class GestureInfo implements Parcelable {

    public String identifier;
    public String label;
    public String description;

    public GestureInfo(String identifier, String label, String description) {
        this.identifier = identifier;
        this.label = label;
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(label);
        dest.writeString(description);
    }

    public static final Creator<GestureInfo> CREATOR = new Creator<GestureInfo>() {
        @Override
        public GestureInfo createFromParcel(Parcel in) {
            return new GestureInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public GestureInfo[] newArray(int size) {
            return new GestureInfo[size];
        }
    };
}
