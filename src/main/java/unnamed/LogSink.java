/*
 * Receives log events as level, id, throwable, extra bytes and tags.
 */
package unnamed;

import java.util.Map;

public interface LogSink {
    void onEvent(String level, int id, Throwable throwable, byte[] extras, Map tags);
}
