/*
 * Abstract base that hands flags 0 to its parent; DEFAULT_FLAGS is also 0.
 */
package unnamed;

public abstract class AbstractFlaggedBase extends FlaggedBase implements Flagged {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    protected AbstractFlaggedBase() {
        super(0);
    }
}
