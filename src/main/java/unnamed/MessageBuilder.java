/*
 * Builder bound to the message object passed to the parent constructor.
 */
package unnamed;

public final class MessageBuilder extends ObjectBuilder {
    public MessageBuilder(PreferenceHost message) {
        super(message);
    }
}
