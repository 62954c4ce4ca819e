/*
 * An immutable pair of an int code and an optional tag, compared by value.
 */
package unnamed;

import java.util.Objects;

public final class KeyPair {
    public final int code;
    public final Tag tag;

    public KeyPair(int code, Tag tag) {
        this.code = code;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires exactly the same class and compares tags with Objects.equals, so two null tags
        // count as equal.
        if (obj != null && KeyPair.class == obj.getClass()) {
            KeyPair otherJob = (KeyPair) obj;
            return this.code == otherJob.code && Objects.equals(this.tag, otherJob.tag);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int code = this.code;
        int hash = code * 31;
        Tag tag = this.tag;
        // For example, code 2 with a null tag hashes to 62.
        return hash + (tag != null ? tag.hashCode() : 0);
    }
}
