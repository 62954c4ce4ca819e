package unnamed;

/** Told when a read fails. */
public interface FailureCallback {
    void onFailure(Exception e);
}
