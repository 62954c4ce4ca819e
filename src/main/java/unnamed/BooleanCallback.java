/*
 * Callback that receives a new enabled state as a boolean.
 */
package unnamed;

public interface BooleanCallback {

    void onEnabledChanged(boolean enabled);
}
