/*
 * Builds a TransportBinding for a requested encoding, but only when that encoding is in the set
 * supplied at construction. The stored context and runtime are passed into every binding it
 * creates.
 */
package unnamed;

import java.util.Set;

public final class EncoderFactory implements TransportProvider {
    public final Set settings;
    public final DeliveryContext manager;
    public final DeliveryRuntime then;

    public EncoderFactory(Set set, DeliveryContext context, DeliveryRuntime runtime) {
        this.settings = set;
        this.manager = context;
        this.then = runtime;
    }

    public final TransportBinding create(String equalsContent, EncodingName message, PayloadTransformer transformer) {
        Set set = this.settings;
        if (set.contains(message)) {
            Object shared = TransportBinding.SHARED;
            return new TransportBinding(this.manager, equalsContent, message, transformer, this.then, 22);
        }
        // An unsupported encoding fails at once, and the message lists the whole supported set.
        throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", message, set));
    }
}
