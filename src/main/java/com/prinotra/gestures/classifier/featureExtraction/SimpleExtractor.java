package com.prinotra.gestures.classifier.featureExtraction;

import com.prinotra.gestures.Gesture;

public class SimpleExtractor implements IFeatureExtractor {

    @Override
    public Gesture sampleSignal(Gesture gesture) {
        return gesture;
    }

}
