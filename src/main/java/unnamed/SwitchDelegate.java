/*
 * Forwards run and getState to one of two runner types picked by kind: 0 means an ActionRunner and
 * any other value a ScopedActionRunner.
 */
package unnamed;

public final class SwitchDelegate implements NamedActionRunner, StateProvider {

    /**
     * The object must match kind, or the cast fails with ClassCastException on the first run or
     * getState call.
     */
    public final Object delegate;
    public final int kind;

    public SwitchDelegate(int i, Object obj) {
        this.kind = i;
        this.delegate = obj;
    }

    @Override
    public final Object run(String str, ResultCallback2 resultCallback2, BaseContinuation continuation) {
        switch (this.kind) {
            case 0:
                return ((ActionRunner) this.delegate).run(str, resultCallback2, continuation);
            default:
                return ((ScopedActionRunner) this.delegate).run(str, resultCallback2, continuation);
        }
    }

    public final RunnerState getState() {
        switch (this.kind) {
            case 0:
                return ((ActionRunner) this.delegate).state;
            default:
                return ((ScopedActionRunner) this.delegate).state;
        }
    }
}
