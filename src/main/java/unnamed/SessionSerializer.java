/*
 * Stores SessionData as UTF-8 JSON: write encodes it with the default JSON codec, read decodes a
 * stream back, and createDefault supplies a value with a newly generated session.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;

public final class SessionSerializer implements SessionStorage {

    public final SessionGenerator sessionGenerator;

    public SessionSerializer(SessionGenerator sessionGenerator) {
        // A null generator is rejected at construction, so createDefault can call it without a
        // check.
        Preconditions2.requireNotNull(sessionGenerator, "sessionGenerator");
        this.sessionGenerator = sessionGenerator;
    }

    @Override
    public final Object createDefault() {
        // The default holds a session from the generator, called with null, and its two other
        // fields are left null.
        return new SessionData(sessionGenerator.generateSession(null), null, null);
    }

    @Override
    public final void write(Object value, SessionSink sessionSink) throws IOException {
        SessionData sessionData = (SessionData) value;
        sessionSink.write(Utf8Text.toBytes(JsonCodec.DEFAULT.encode(SessionData.Companion.serializer(), sessionData)));
    }

    @Override
    public final Object read(FileInputStream input) throws SessionParseException {
        try {
            JsonCodec json = JsonCodec.DEFAULT;
            String encoded = Utf8Text.toText(AnrStorage.readBytes(input));
            return (SessionData) json.decode(SessionData.Companion.serializer(), encoded);
        } catch (Exception e) {
            // Read or decode failures of any kind are wrapped in one SessionParseException that
            // carries the cause.
            throw new SessionParseException("Cannot parse session data", e);
        }
    }
}
