package unnamed;

/**
 * Callback, extending BaseCallback, that is handed an Alternative when a change is reported.
 */
public interface ChangeObserver extends BaseCallback {
    void onChange(Alternative alternative);
}
