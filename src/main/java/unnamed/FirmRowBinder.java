package unnamed;

import java.util.HashMap;

/** Row data of a list, by kind: 16 the firm list's flag drawables by lowercased row name (none known: rows keep their image). */
public final class FirmRowBinder {
    public final int kind;
    public final HashMap<String, String> flagMap = new HashMap<>();

    public FirmRowBinder(int kind) {
        this.kind = kind;
    }
}
