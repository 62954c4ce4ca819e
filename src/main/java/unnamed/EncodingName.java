/*
 * Wraps an encoding name so that equality and hashing depend only on the name text.
 */
package unnamed;

public final class EncodingName {
    public final String name;

    public EncodingName(String str) {
        // A null name throws NullPointerException with the message "name is null".
        if (str != null) {
            this.name = str;
            return;
        }
        throw new NullPointerException("name is null");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncodingName)) {
            return false;
        }
        String str = ((EncodingName) obj).name;
        return this.name.equals(str);
    }

    @Override
    public final int hashCode() {
        // The hash uses only the name, matching equals, and mixes it by XOR with 1000003.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Encoding{name=\"").append(this.name).append("\"}").toString();
    }
}
