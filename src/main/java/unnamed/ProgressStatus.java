/*
 * Status holding an int state, shown as IN_PROGRESS for 0 and SUCCESS for any other value.
 */
package unnamed;

public final class ProgressStatus extends StatusBase {
    public final int state;

    public ProgressStatus(int i) {
        this.state = i;
    }

    @Override
    public final String toString() {
        switch (this.state) {
            case 0:
                return "IN_PROGRESS";
            default:
                return "SUCCESS";
        }
    }
}
