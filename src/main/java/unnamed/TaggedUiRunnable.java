package unnamed;

/**
 * Work for the main thread, chosen by kind. 27 (LoginTask mode 2): the login form asks the central
 * server for the chosen firm's config (getFirmsOneId4.php); its answer fills in the firm, its
 * country code among the rest, and hides the firm's progress bar.
 */
public final class TaggedUiRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaggedUiRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                LoginTask task = (LoginTask) target;
                task.activity.fetchFirmInfo(task.firmId);
            }
        }
    }
}
