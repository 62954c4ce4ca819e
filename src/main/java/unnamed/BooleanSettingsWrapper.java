/*
 * Setters for the seven boolean options of the BooleanSettings object held in ObjectBuilder's
 * instance field. Each setter calls copyOnWrite() first, then casts this.instance and writes one
 * option, so every write lands on whatever instance copyOnWrite leaves in place. The setters are
 * independent of each other and can be called in any order.
 */
package unnamed;

public final class BooleanSettingsWrapper extends ObjectBuilder {

    public void setOptionOne(boolean validateFilter) {
        // copyOnWrite must run before the cast, because the write goes to the instance it leaves
        // in this.instance.
        copyOnWrite();
        ((BooleanSettings) this.instance).setOptionOne(validateFilter);
    }

    public void setOptionTwo(boolean isPremium) {
        copyOnWrite();
        ((BooleanSettings) this.instance).setOptionTwo(isPremium);
    }

    public void setOptionThree(boolean sendFiles) {
        copyOnWrite();
        ((BooleanSettings) this.instance).setOptionThree(sendFiles);
    }

    public void setOptionFour(boolean selectionEnabled) {
        copyOnWrite();
        ((BooleanSettings) this.instance).setOptionFour(selectionEnabled);
    }

    public void setOptionFive(boolean withHeaders) {
        copyOnWrite();
        ((BooleanSettings) this.instance).setOptionFive(withHeaders);
    }

    public void setOptionSix(boolean enabled) {
        copyOnWrite();
        ((BooleanSettings) this.instance).setOptionSix(enabled);
    }

    public void setOptionSeven(boolean enabled) {
        copyOnWrite();
        ((BooleanSettings) this.instance).setOptionSeven(enabled);
    }

    /**
     * Passes the PreferenceHost straight to ObjectBuilder; every setter relies on this.instance
     * being a BooleanSettings.
     */
    public BooleanSettingsWrapper(PreferenceHost o) {
        super(o);
    }
}
