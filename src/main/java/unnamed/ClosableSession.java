/*
 * Connection source backed by a ClientHolder's database handle. useConnection hands the block a
 * wrapped connection together with the continuation frame, and close closes the handle.
 */
package unnamed;

import java.io.IOException;

public final class ClosableSession implements ConnectionSource {
    public final ClientHolder delegate;

    public ClosableSession(ClientHolder connection) {
        this.delegate = connection;
    }

    @Override
    public final Object useConnection(boolean readOnly, Function2 block, BaseContinuation frame) {
        DatabaseHandle databaseHandle = (DatabaseHandle) this.delegate.handle;
        // Each call builds new wrappers around the handle's current connection and returns
        // whatever the block returns.
        return block.invoke(new ConnectionWrapper(new DatabaseStatements(databaseHandle.getConnection())), frame);
    }

    @Override
    public final void close() throws IOException {
        ((DatabaseHandle) this.delegate.handle).close();
    }
}
