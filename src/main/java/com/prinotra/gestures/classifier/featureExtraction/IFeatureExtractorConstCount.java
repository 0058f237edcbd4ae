package com.prinotra.gestures.classifier.featureExtraction;

public interface IFeatureExtractorConstCount extends IFeatureExtractor {
}
