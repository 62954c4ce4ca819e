package unnamed;

/** A button of the order dialog (helper: OrderDialogHelper) and the value it reports (DialogClickListener2 kind 4). */
public final class ButtonPressContext {
    public final Object helper;
    public final Object extra;

    public ButtonPressContext(Object helper, Object extra) {
        this.helper = helper;
        this.extra = extra;
    }
}
