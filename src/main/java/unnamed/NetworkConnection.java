package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** One open line to the firm's server: a TCP socket or an S3 session. */
public interface NetworkConnection {
    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;

    String getName();

    void close() throws IOException;
}
