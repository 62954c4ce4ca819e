/*
 * Describes typed configuration flags, each pairing a string key with a default of one type:
 * string, int or boolean. The abstract base holds only the key, and the three nested subclasses
 * add the typed default that FeatureManager's matching overload receives. A feature object holds
 * no live value; it names a setting and says what to fall back to.
 */
package com.vk.push.core.feature;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class Feature {
    private final String key;

    private Feature(String key) {
        this.key = key;
    }

    /**
     * The marker parameter is never read; it only gives this public constructor a signature
     * distinct from the private one, and every subclass here passes null for it.
     */
    public Feature(String key, DefaultConstructorMarker marker) {
        this(key);
    }

    public final String getKey() {
        return this.key;
    }

    public static final class StringFeature extends Feature {
        private final String defaultValue;

        public StringFeature(String key, String defaultValue) {
            // The key is null-checked only after super has stored it, because the super call must
            // come first; a null key therefore still fails construction, just after the
            // assignment.
            super(key, null);
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
            this.defaultValue = defaultValue;
        }

        public final String getDefaultValue() {
            return this.defaultValue;
        }
    }

    public static final class IntFeature extends Feature {
        private final int defaultValue;

        public IntFeature(String key, int defaultValue) {
            super(key, null);
            Intrinsics.checkNotNullParameter(key, "key");
            this.defaultValue = defaultValue;
        }

        public final int getDefaultValue() {
            return this.defaultValue;
        }
    }

    public static final class BooleanFeature extends Feature {
        private final boolean defaultValue;

        public BooleanFeature(String key, boolean defaultValue) {
            super(key, null);
            Intrinsics.checkNotNullParameter(key, "key");
            this.defaultValue = defaultValue;
        }

        public final boolean getDefaultValue() {
            return this.defaultValue;
        }
    }
}
