package unnamed;

/**
 * An active non terminal state.
 */
public final class ActiveState implements State {
    public static final ActiveState INSTANCE = new ActiveState();
    
    @Override
    public final String toString() {
        return "Active";
    }
}
