/*
 * Reads a token as a string, turning a boolean token into its text, and writes values back as
 * strings.
 */
package unnamed;

import java.io.IOException;

public class StringTypeAdapter extends ValueAdapter {
    @Override
    public final Object read(TokenReader tokenReader) {
        int token = tokenReader.peekKind();
        // Kind 9 is consumed with skipNull and gives null. Kind 8 is read as a boolean, so true
        // becomes "true".
        if (token == 9) {
            tokenReader.skipNull();
            return null;
        } else if (token == 8) {
            return Boolean.toString(tokenReader.readBoolean());
        } else {
            // Any other kind goes to readString.
            return tokenReader.readString();
        }
    }

    @Override
    public final void write(TokenWriter tokenWriter, Object obj) throws IOException {
        tokenWriter.writeString((String) obj);
    }
}
