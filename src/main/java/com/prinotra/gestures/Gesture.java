package com.prinotra.gestures;

import java.util.List;

/**
 * One accelerometer trace (float[3] samples, kept by reference) with its GestureInfo.
 */
public class Gesture {

    private final List<float[]> mValues;
    private final GestureInfo mInfo;

    public Gesture(List<float[]> values, GestureInfo info) {
        mValues = values;
        mInfo = info;
    }

    public List<float[]> getValues() {
        return mValues;
    }

    public int length() {
        return mValues.size();
    }

    public float getValue(int index, int dim) {
        return mValues.get(index)[dim];
    }

    public void setValue(int index, int dim, float v) {
        mValues.get(index)[dim] = v;
    }

    public GestureInfo getGestureInfo() {
        return mInfo;
    }
}
