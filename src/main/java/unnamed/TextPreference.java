/*
 * Builder over an OptionListMessage instance: getTitle reads its name, and setTitle calls
 * copyOnWrite before setting its pattern.
 */
package unnamed;

public final class TextPreference extends ObjectBuilder {
    public final String getTitle() {
        return ((OptionListMessage) instance).getName();
    }

    public final void setTitle(String title) {
        copyOnWrite();
        ((OptionListMessage) instance).setPattern(title);
    }

    public TextPreference(PreferenceHost host) {
        super(host);
    }
}
