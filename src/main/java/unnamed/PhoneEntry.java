package unnamed;

/** A phone number found in an order's text, with the text around it that the lists show. */
public final class PhoneEntry {
    public final String text;
    public final String phone;

    public PhoneEntry(String text, String phone) {
        this.text = text;
        this.phone = phone;
    }
}
