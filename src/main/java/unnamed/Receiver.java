package unnamed;

/**
 * Interface which defines method to be implemented
 * for object dispatching
 */
public interface Receiver extends Listener {
    /**
     * Hands the given observer adapter to this receiver.
     */
    void dispatch(ObserverAdapter observer);
}
