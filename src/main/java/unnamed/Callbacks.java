/*
 * Contract for a switchable registry that attaches, detaches and wraps callbacks by tag.
 */
package unnamed;

public interface Callbacks extends qe0 {
    boolean isEnabled();

    CallbackHandle createHandler(Object tag, Callback callback);

    void attach(Object tag, Callback callback);

    void detach(Object tag);
}
