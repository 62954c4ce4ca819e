/*
 * Pairs a coroutine context with a throwable. Each context operation is forwarded to the wrapped
 * context, so lookups and folds ignore the error, and plus or minusKey return a context built from
 * the wrapped one with the error no longer attached.
 */
package unnamed;

public final class ContextWithError implements CoroutineContext {
    public final Throwable error;
    public final CoroutineContext context;

    public ContextWithError(CoroutineContext context, Throwable error) {
        this.context = context;
        this.error = error;
    }

    @Override // unnamed.CoroutineContext
    public final CoroutineContext minusKey(ContextKey key) {
        return this.context.minusKey(key);
    }

    @Override // unnamed.CoroutineContext
    public final Object fold(Object r, Function2 operation) {
        return this.context.fold(r, operation);
    }

    @Override // unnamed.CoroutineContext
    public final CoroutineContext plus(CoroutineContext context) {
        return this.context.plus(context);
    }

    @Override // unnamed.CoroutineContext
    public final ContextElement get(ContextKey key) {
        return this.context.get(key);
    }
}
