package com.vk.push.core.feature;

import unnamed.DefaultsMarker;
import unnamed.Preconditions2;

/**
 * A setting identified by its key, with a typed default that each subclass fixes.
 */
public abstract class Feature {
    private final String key;

    private Feature(String key) {
        this.key = key;
    }

    /**
     * The marker is ignored. Subclasses pass null here just to reach the private constructor.
     */
    public Feature(String key, DefaultsMarker marker) {
        this(key);
    }

    public final String getKey() {
        return this.key;
    }

    public static final class StringFeature extends Feature {
        private final String defaultValue;

        /**
         * Unlike the int and boolean variants, the string default is a reference and must be
         * non-null.
         */
        public StringFeature(String key, String defaultValue) {
            Preconditions2.checkNotNullParameter(key, "key");
            Preconditions2.checkNotNullParameter(defaultValue, "defaultValue");
            super(key, null);
            this.defaultValue = defaultValue;
        }

        public final String getDefaultValue() {
            return this.defaultValue;
        }
    }

    public static final class IntFeature extends Feature {
        private final int defaultValue;

        public IntFeature(String key, int defaultValue) {
            Preconditions2.checkNotNullParameter(key, "key");
            super(key, null);
            this.defaultValue = defaultValue;
        }

        public final int getDefaultValue() {
            return this.defaultValue;
        }
    }

    public static final class BooleanFeature extends Feature {
        private final boolean defaultValue;

        public BooleanFeature(String key, boolean defaultValue) {
            Preconditions2.checkNotNullParameter(key, "key");
            super(key, null);
            this.defaultValue = defaultValue;
        }

        public final boolean getDefaultValue() {
            return this.defaultValue;
        }
    }
}
