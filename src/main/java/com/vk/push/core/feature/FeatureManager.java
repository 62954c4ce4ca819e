package com.vk.push.core.feature;

import unnamed.Continuation2;

/**
 * Resolves a feature's value by type, with one overload for each Feature subclass.
 */
public interface FeatureManager {
    Object getFeatureValue(Feature.BooleanFeature booleanFeature, Continuation2 continuation);

    Object getFeatureValue(Feature.IntFeature intFeature, Continuation2 continuation);

    Object getFeatureValue(Feature.StringFeature stringFeature, Continuation2 continuation);

    String getSegments();
}
