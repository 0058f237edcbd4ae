package com.prinotra.gestures.classifier.featureExtraction;

import com.prinotra.gestures.Gesture;

import java.util.ArrayList;

public class GridExtractor implements IFeatureExtractorConstCount {

    static final int SAMPLE_STEPS = 32;

    @Override
    public Gesture sampleSignal(Gesture gesture) {
        ArrayList<float[]> coordinates = new ArrayList<float[]>();
        Gesture newGesture = new Gesture(coordinates, gesture.getGestureInfo());
        for (int i = 0; i < SAMPLE_STEPS; i++) {
            coordinates.add(new float[3]);
            for (int x = 0; x < 3; x++) {
                float f = (float) (i * (gesture.length() - 1)) / (SAMPLE_STEPS - 1);
                int firstIndex = (int) f;
                f = f - firstIndex;
                float value = (1 - f) * gesture.getValue(firstIndex, x);
                if (firstIndex + 1 < gesture.length()) {
                    value = value + f * gesture.getValue(firstIndex + 1, x);
                }
                newGesture.setValue(i, x, value);
            }
        }
        return newGesture;
    }

}
