/*
 * Capture callback that stores an index. Its value, state and index overrides only read that index
 * into a local, and its private helpers have empty bodies, so none of the callbacks changes any
 * state.
 */
package unnamed;

public final class IndexedObserver extends CaptureCallback {

    public final int index;

    public IndexedObserver(int i) {
        super();
        this.index = i;
    }

    private final void applyValue(int i, HandlerKey handlerKey) {
    }

    private final void applyState(int i, CallbackState callbackState) {
    }

    private final void applyIndex(int i) {
    }

    @Override
    public void onValueChanged(int i, HandlerKey handlerKey) {
        int i2 = this.index;
    }

    @Override
    public void onStateChanged(int i, CallbackState callbackState) {
        int i2 = this.index;
    }

    @Override
    public void onIndexChanged(int i) {
        int i2 = this.index;
    }
}
