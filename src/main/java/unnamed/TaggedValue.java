package unnamed;

/**
 * tag must be non-null; value is not checked and may be null.
 */
public final class TaggedValue {
    public final String tag;
    public final String value;

    public TaggedValue(String tag2, String value2) {
        Preconditions2.checkNotNull(tag2, "tag");
        this.tag = tag2;
        this.value = value2;
    }
}
