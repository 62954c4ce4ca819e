/*
 * Immutable pairing of a non-null MapFeature with a float progress, compared by both fields.
 */
package unnamed;

public final class ProgressableFeature {
    public final MapFeature feature;
    public final float progress;

    public ProgressableFeature(float progress, MapFeature feature) {
        // A null feature is rejected here, so hashCode can call feature.hashCode directly.
        NullChecks.checkNotNull(feature, "feature");
        this.progress = progress;
        this.feature = feature;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProgressableFeature)) {
            return false;
        }
        ProgressableFeature progressableFeature = (ProgressableFeature) other;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Float.hashCode used in hashCode, keeping equal objects' hashes equal.
        if (Float.compare(this.progress, progressableFeature.progress) != 0) {
            return false;
        }
        return NullChecks.areEqual(this.feature, progressableFeature.feature);
    }

    @Override
    public final int hashCode() {
        return this.feature.hashCode() + (Float.hashCode(this.progress) * 31);
    }

    @Override
    public final String toString() {
        return "ProgressableFeature(progress=" + this.progress + ", feature=" + this.feature + ")";
    }
}
