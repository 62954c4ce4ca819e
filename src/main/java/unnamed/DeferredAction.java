package unnamed;

/** Work posted for later, by kind: 9 cancel of the settings' debug code (the switch stays off). */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                ((SettingsFragment) target).debugSwitch.setChecked(false);
                return;
            default:
                return;
        }
    }
}
