package unnamed;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Locale;

public final class UnicodeEscapingWriter extends CodePointEscaper {
    public final int maxUnescaped;

    @Override
    public final boolean writeChar(int i, StringWriter writer) throws IOException {
        if (i >= 0x20 && i <= maxUnescaped) {
            return false;
        } else if (i > 0xFFFF) {
            char[] surrogatePair = Character.toChars(i);
            writer.write("\\u" + Integer.toHexString(surrogatePair[0]).toUpperCase(Locale.ENGLISH) + "\\u" + Integer.toHexString(surrogatePair[1]).toUpperCase(Locale.ENGLISH));
            return true;
        } else {
            writer.write("\\u");

            // The four nibbles are taken from high to low: 0x00E9 gives 0, 0, E, 9.
            int i2 = i >> 12 & 15;
            writer.write((HexChars.DIGITS)[i2]);

            int i3 = i >> 8 & 15;
            writer.write((HexChars.DIGITS)[i3]);

            int i4 = i >> 4 & 15;
            writer.write((HexChars.DIGITS)[i4]);

            writer.write((HexChars.DIGITS)[i & 15]);
            return true;
        }
    }

    public UnicodeEscapingWriter(int i) {
        this.maxUnescaped = i;
    }
}
