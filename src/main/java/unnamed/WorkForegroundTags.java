/*
 * Holds a FLAG of 0 and, when the class loads, builds a prefixed log tag only to null-check it.
 */
package unnamed;

public abstract class WorkForegroundTags {
    public static final int FLAG;

    static {
        FLAG = 0;
        KotlinChecks.checkNotNullExpressionValue(Logger2.tagWithPrefix("WorkForegroundRunnable"), "tagWithPrefix(...)");
    }
}
