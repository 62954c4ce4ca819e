package unnamed;

/**
 * Called when the user puts a dialog off ("later").
 */
public interface DialogCallback {
    void invoke();
}
