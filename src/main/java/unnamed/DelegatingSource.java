/*
 * AppScope wrapper that forwards getScopeContext to a required delegate and keeps an extra
 * ScopeAttachment beside it.
 */
package unnamed;

public final class DelegatingSource implements AppScope {
    public final AppScope delegate;
    public final ScopeAttachment extraInfo;

    public DelegatingSource(AppScope delegate, ScopeAttachment extraInfo) {
        // Only delegate is null-checked, so extraInfo may be null.
        Preconditions2.checkNotNullParameter(delegate, "delegate");
        this.extraInfo = extraInfo;
        this.delegate = delegate;
    }

    @Override
    public final lf0 getScopeContext() {
        return delegate.getScopeContext();
    }
}
