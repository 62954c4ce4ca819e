/*
 * Immutable pairing of a name with its ProgressState, set once at construction.
 */
package unnamed;

public final class ProgressRequest {
    public final String name;
    public final ProgressState progress;

    public ProgressRequest(String name, ProgressState progress) {
        this.name = name;
        this.progress = progress;
    }
}
