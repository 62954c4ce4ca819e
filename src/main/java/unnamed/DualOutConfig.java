/*
 * Immutable pair of a primary and a secondary SurfaceOutSpec, with equality, hashing and a text
 * form that all use both fields.
 */
package unnamed;

public final class DualOutConfig {
    public final SurfaceOutSpec primaryOutConfig;
    public final SurfaceOutSpec secondaryOutConfig;

    public DualOutConfig(SurfaceOutSpec primary, SurfaceOutSpec secondary) {
        this.primaryOutConfig = primary;
        this.secondaryOutConfig = secondary;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof DualOutConfig) {
            DualOutConfig dualOutConfig = (DualOutConfig) obj;
            // Equality is field-wise and order-sensitive: a pair with primary and secondary
            // swapped is not equal.
            if (this.primaryOutConfig.equals(dualOutConfig.primaryOutConfig) && this.secondaryOutConfig.equals(dualOutConfig.secondaryOutConfig)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Computes ((p ^ 1000003) * 1000003) ^ s from the two field hashes, with int overflow
        // wrapping, so equal pairs hash alike and swapped pairs usually differ.
        return ((this.primaryOutConfig.hashCode() ^ 1000003) * 1000003) ^ this.secondaryOutConfig.hashCode();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("DualOutConfig{primaryOutConfig=");
        builder.append(this.primaryOutConfig);
        builder.append(", secondaryOutConfig=");
        builder.append(this.secondaryOutConfig);
        builder.append("}");
        return builder.toString();
    }
}
