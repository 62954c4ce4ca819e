/*
 * On class load, sets DEFAULT_FLAG to zero and builds a prefixed "WorkerFactory" log tag, checking
 * that it is not null.
 */
package unnamed;

public abstract class WorkerTags {

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        String tagWithPrefix = Logger2.tagWithPrefix("WorkerFactory");
        Preconditions2.checkNotNullExpressionValue(tagWithPrefix, "tagWithPrefix(...)");
    }
}
