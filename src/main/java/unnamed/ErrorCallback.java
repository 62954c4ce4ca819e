/*
 * Callback that receives the exception an operation reports when it fails.
 */
package unnamed;

public interface ErrorCallback {
    public void onError(Exception exception);
}
