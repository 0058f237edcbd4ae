package com.prinotra.gestures.classifier.featureExtraction;

import com.prinotra.gestures.Gesture;

public interface IFeatureExtractor {
    Gesture sampleSignal(Gesture gesture);
}
