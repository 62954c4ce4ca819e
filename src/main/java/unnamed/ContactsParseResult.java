package unnamed;

/** What parseContacts gives: the contacts (a list of PhoneEntry) and the text left without them. */
public final class ContactsParseResult {
    public final Object items;
    public final int kind;
    public final Object text;

    public ContactsParseResult(Object items, int kind, Object text) {
        this.items = items;
        this.kind = kind;
        this.text = text;
    }
}
