/*
 * Holds text settings: a charset with its derived kind code, a parse mode and fixed defaults;
 * setCharset is the one place that keeps charset and charsetKind in step, and clone relies on it
 * too.
 */
package unnamed;

import java.nio.charset.Charset;

public final class TextConfig implements Cloneable {
  public Charset charset;
  public final int initialLevel;
  public final int timeoutSeconds;
  public final int version;
  // 1 for US-ASCII, 2 for UTF-* charsets, 3 for any other charset.
  public int charsetKind;
  public final ThreadLocal threadLocalBuffer;

  public final boolean strict;

  public ParseMode mode;

  public final void setCharset(Charset value) {
    charset = value;
    // Matching uses the canonical name, so for example UTF-16LE gives 2 and ISO-8859-1 gives 3.
    String es = value.name();
    charsetKind = es.equals("US-ASCII")
        ? 1: (es.startsWith("UTF-") ? 2: 3);
  }

  @Override
  public final TextConfig clone() {
    TextConfig c;
    try {
      // super.clone copies fields shallowly, so the copy shares threadLocalBuffer with the
      // original.
      c = (TextConfig) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }

    String string = charset.name();
    c.setCharset(Charset.forName(string));
    c.mode = ParseMode.valueOf(mode.name());
    return c;
  }

  public TextConfig() {
    mode = ParseMode.base;
    threadLocalBuffer = new ThreadLocal();
    strict = true;
    initialLevel = 1;
    timeoutSeconds = 30;
    version = 1;
    setCharset(CharsetDefaults.defaultCharset);
  }
}
