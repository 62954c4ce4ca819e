/*
 * Presents a record under a new scope. The constructor captures four values from originalContent
 * once, the getters return those captured values, and getScope returns the given coroutineScope.
 */
package unnamed;

public final class OriginalContentWrapper extends ScopedTask {
    public final BodyType body;
    public final Long contentLength;
    public final ContentTypeInfo contentType;
    public final StatusInfo status;
    public final ContentScope source;

    public OriginalContentWrapper(AbstractRecord originalContent, ContentScope coroutineScope) {
        super();
        // The check runs before any getter of originalContent is read. After construction, later
        // changes to what those getters return are not seen here.
        Preconditions2.checkNotNull(originalContent, "originalContent");
        this.source = coroutineScope;
        this.body = originalContent.getOptions();
        this.contentLength = originalContent.getTimestamp();
        this.contentType = originalContent.getRetryPolicy();
        this.status = originalContent.getConverter();
    }

    @Override
    public final Long getTimestamp() {
        return this.contentLength;
    }

    @Override
    public final BodyType getOptions() {
        return this.body;
    }

    @Override
    public final StatusInfo getConverter() {
        return this.status;
    }

    @Override
    public final ContentTypeInfo getRetryPolicy() {
        return this.contentType;
    }

    @Override
    public final ScopeProvider getScope() {
        return this.source;
    }
}
