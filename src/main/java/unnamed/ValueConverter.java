/*
 * Declares load, run, update and edit operations that return Object, plus asStream, which returns
 * a ValueStream.
 */
package unnamed;

public interface ValueConverter {
    Object load(SuspendContinuation continuation);

    Object run(SuspendTask task);

    Object update(SuspendLambda2 transform, SuspendContinuation continuation);

    Object edit(ResultCallback2 action, SuspendContinuation continuation);

    ValueStream asStream();
}
