/*
 * Writes an address entry into an encoder context as three fields under fixed keys: name, code and
 * a numeric address.
 */
package unnamed;

import java.io.IOException;

public final class AddressEncoder implements ValueEncoder {
    public static final AddressEncoder INSTANCE = new AddressEncoder();

    public static final FieldKey NAME_KEY = FieldKey.of("name");
    public static final FieldKey CODE_KEY = FieldKey.of("code");
    public static final FieldKey ADDRESS_KEY = FieldKey.of("address");

    @Override
    public void encode(Object obj, Object context) throws IOException {
        AddressEntry entry = (AddressEntry) obj;
        EncoderContext encoderContext = (EncoderContext) context;
        // The entry is read through SignalInfo, so any AddressEntry passed in must also be a
        // SignalInfo or this cast throws.
        SignalInfo addressInfo = (SignalInfo) entry;
        encoderContext.add(NAME_KEY, addressInfo.name);
        encoderContext.add(CODE_KEY, addressInfo.code);
        encoderContext.addNumber(ADDRESS_KEY, addressInfo.address);
    }
}
