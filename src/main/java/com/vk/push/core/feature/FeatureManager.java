/*
 * Resolves feature values asynchronously through Kotlin continuations, with one overload per
 * feature type, while getSegments returns its string synchronously.
 */
package com.vk.push.core.feature;

import kotlin.coroutines.Continuation;

public interface FeatureManager {
    Object getFeatureValue(Feature.BooleanFeature booleanFeature, Continuation continuation);

    Object getFeatureValue(Feature.IntFeature intFeature, Continuation continuation);

    Object getFeatureValue(Feature.StringFeature stringFeature, Continuation continuation);

    String getSegments();
}
