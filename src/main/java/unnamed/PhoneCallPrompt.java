package unnamed;

/** A prompt to call (DialogClickListener2 kind 12); host is the order dialog whose app dials. */
public final class PhoneCallPrompt {
    public final OrderDialogHelper host;

    public PhoneCallPrompt(OrderDialogHelper host) {
        this.host = host;
    }
}
