/*
 * Composite key built from a binder, an options value and a name, for use in hash-based maps. The
 * hash is computed once at construction from all three fields, and equals compares the same three
 * fields.
 */
package unnamed;

import java.util.Arrays;

public final class CacheKey {

    public final FirmRowBinder binder;

    public final KeyOptions options;

    public final String name;

    public final int hash;

    public CacheKey(FirmRowBinder firmRowBinder, KeyOptions keyOptions, String str) {
        this.binder = firmRowBinder;
        this.options = keyOptions;
        this.name = str;
        // The hash can be cached because all three fields are final. Arrays.hashCode counts a null
        // element as 0, so a key with a null part still hashes.
        this.hash = Arrays.hashCode(new Object[]{firmRowBinder, keyOptions, str});
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof CacheKey)) {
            return false;
        }
        CacheKey cacheKeyVal = (CacheKey)other;
        // Compares the same three fields that feed the cached hash, in the same order.
        return ObjectUtils.equal(this.binder, cacheKeyVal.binder) && ObjectUtils.equal(this.options, cacheKeyVal.options) && ObjectUtils.equal(this.name, cacheKeyVal.name);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
