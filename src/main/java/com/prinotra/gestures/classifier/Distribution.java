package com.prinotra.gestures.classifier;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinotra.gestures.GestureInfo;

/**
 * The nearest learned gesture (smallest DTW distance) over a training set.
 */
public class Distribution implements Parcelable {

    private String mBestIdentifier;
    private String mBestLabel;
    private double mBestDistance = Double.MAX_VALUE;

    public void addEntry(GestureInfo info, double distance) {
        if (distance < mBestDistance) {
            mBestIdentifier = info.identifier;
            mBestLabel = info.label;
            mBestDistance = distance;
        }
    }

    public double getBestDistance() {
        return mBestDistance;
    }

    public String getBestIdentifier() {
        return mBestIdentifier;
    }

    public String getBestLabel() {
        return mBestLabel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBestIdentifier);
        dest.writeString(mBestLabel);
        dest.writeDouble(mBestDistance);
    }

    public static final Creator<Distribution> CREATOR = new Creator<Distribution>() {
        @Override
        public Distribution createFromParcel(Parcel in) {
            Distribution d = new Distribution();
            d.mBestIdentifier = in.readString();
            d.mBestLabel = in.readString();
            d.mBestDistance = in.readDouble();
            return d;
        }

        @Override
        public Distribution[] newArray(int size) {
            return new Distribution[size];
        }
    };
}
