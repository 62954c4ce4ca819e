package unnamed;

/**
 * The wire encoding of the lines to the firm's line server: one UTF-8 line a command, sent as it
 * is (the line ends are added by the stream).
 */
public final class TaxiInterface {
    public final String encode(String line) {
        return line;
    }
}
