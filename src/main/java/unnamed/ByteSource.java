package unnamed;

import java.io.EOFException;

/** A source of text lines (the header reader's input). */
public interface ByteSource {
    /** The next line, at most limit bytes long, without its line end. */
    String readLineStrict(long limit) throws EOFException;
}
