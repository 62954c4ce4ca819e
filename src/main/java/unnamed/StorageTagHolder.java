/*
 * Holds a zero default index; loading the class null-checks a prefixed log tag.
 */
package unnamed;

public abstract class StorageTagHolder {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        NullChecks.checkNotNullExpressionValue(Logger2.tagWithPrefix("StorageNotLowTracker"), "tagWithPrefix(...)");
    }
}
