/*
 * Declares a single-method callback that is handed an Event2.
 */
package unnamed;

public interface Callback2 {
    void onResult(Event2 event2);
}
