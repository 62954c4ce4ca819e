/*
 * Converts between JSON text and BigInteger. Reading takes the next value as a string, checks it
 * with StringValidator and parses it. Writing passes the number straight to the writer.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public class BigIntegerTypeAdapter extends TypeAdapter {

    @Override
    public final Object read(JsonReader in) {
        // When s0() reports 9, o0() consumes that token and null is returned without parsing.
        if (in.s0() == 9) {
            in.o0();
            return null;
        }
        String content = in.q0();
        try {
            StringValidator.validate(content);
            return new BigInteger(content);
        } catch (NumberFormatException e) {
            // A parse failure is rethrown as JsonSyntaxException. The message names the text and
            // the reader's path from H(), and the original exception is kept as the cause.
            throw new JsonSyntaxException(ExceptionUtil.buildMessage(
                "Failed parsing '", content, "' as BigInteger; at path ").append(in.H()).toString(), e);
        }
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        // The cast throws ClassCastException for any value that is not a BigInteger.
        out.f0((BigInteger) value);
    }
}
