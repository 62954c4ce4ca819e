/*
 * Reads and writes Locale values as strings of underscore-separated parts.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;
import java.util.StringTokenizer;

public class LocaleTypeAdapter extends oj4 {

    @Override
    public final Object read(q42 reader) {
        // 9 marks a JSON null
        if (reader.s0() == 9) {
            reader.o0();
            return null;
        }
        // Up to three parts are read and any more are ignored: "en" gives Locale("en"), "en_US" a
        // language and country, "en_US_POSIX" all three.
        StringTokenizer st = new StringTokenizer(reader.q0(), "_");
        String language = st.hasMoreElements() ? st.nextToken() : null;
        String country = st.hasMoreElements() ? st.nextToken() : null;
        String variant = st.hasMoreElements() ? st.nextToken() : null;
        return country != null || variant != null
                ? (variant == null ? new Locale(language, country) : new Locale(language, country, variant))
                : new Locale(language);
    }

    @Override
    public final void write(d52 writer, Object value) throws IOException {
        Locale locale = (Locale)value;
        // Locale.toString joins the parts with underscores, the form read parses back.
        writer.j0(locale == null ? null : locale.toString());
    }
}
