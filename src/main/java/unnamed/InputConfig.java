/*
 * Immutable value pairing two ImageEdge values with input and output format numbers, compared and
 * hashed field by field.
 */
package unnamed;

public final class InputConfig {
    public final ImageEdge edge;
    public final ImageEdge postviewEdge;
    public final int inputFormat;
    public final int outputFormat;

    public InputConfig(ImageEdge edge, ImageEdge postviewEdge, int inputFormat, int outputFormat) {
        this.edge = edge;
        this.postviewEdge = postviewEdge;
        this.inputFormat = inputFormat;
        this.outputFormat = outputFormat;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof InputConfig) {
            InputConfig other = (InputConfig) obj;
            // Both edges are dereferenced here and in hashCode, so they must be non-null; the
            // formats compare as plain ints.
            return this.edge.equals(other.edge) && this.postviewEdge.equals(other.postviewEdge) && this.inputFormat == other.inputFormat && this.outputFormat == other.outputFormat;
        }
        return false;
    }

    public final int hashCode() {
        // Uses the same 1000003 multiply-and-xor chain as equals' field order, so configs that are
        // equal hash equally.
        return ((((this.edge.hashCode() ^ 1000003) * 1000003) ^ this.postviewEdge.hashCode()) * 1000003 ^ this.inputFormat) * 1000003 ^ this.outputFormat;
    }

    public final String toString() {
        return StringBuilderUtil.finish(new StringBuilder("In{edge=").append(this.edge).append(", postviewEdge=").append(this.postviewEdge).append(", inputFormat=").append(this.inputFormat).append(", outputFormat="), this.outputFormat, "}");
    }
}
