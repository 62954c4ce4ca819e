/*
 * Abstract record whose subclasses must supply a timestamp. Options and retry policy default to
 * null, and the converter defaults to DefaultConverter.DEFAULT.
 */
package unnamed;

public abstract class AbstractRecord {
    public abstract Long getTimestamp();

    public ContentType getOptions() {
        return null;
    }

    public Converter getConverter() {
        Converter.Companion.getClass();
        return DefaultConverter.DEFAULT;
    }

    public RetryPolicy getRetryPolicy() {
        return null;
    }
}
