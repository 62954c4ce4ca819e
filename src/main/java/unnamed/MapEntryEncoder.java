/*
 * Kind 1 encodes a Map.Entry as separate KEY and VALUE fields on the output. Every other kind
 * fails, reporting that no encoder exists for the object's type.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ValueEncoder {
    public final int kind;

    public MapEntryEncoder(int i) {
        this.kind = i;
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        switch (this.kind) {
            case 0:
                // The message uses getCanonicalName, which is null for anonymous and local
                // classes, so such types appear as "null".
                throw new EncodeFailureException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                EncoderOutput encoderOutput = (EncoderOutput) obj2;
                encoderOutput.add(KeyValueFields.KEY, entry.getKey());
                encoderOutput.add(KeyValueFields.VALUE, entry.getValue());
                return;
            default:
                throw new EncodeFailureException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
