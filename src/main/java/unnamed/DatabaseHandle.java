package unnamed;

import java.io.Closeable;

/**
 * Being Closeable, a handle can be used in try-with-resources, so it is closed even on exceptions.
 */
public interface DatabaseHandle extends Closeable {
    /**
     * Method to get the database connection.
     *
     * @return the database connection
     */
    DatabaseConnection getConnection();

    /**
     * Method to get the database name.
     *
     * @return database name
     */
    String getDatabaseName();

    /**
     * Set Write Ahead Logging enabled.
     *
     * @param enabled a value of true to enable Write Ahead Logging
     */
    void setWriteAheadLoggingEnabled(boolean enabled);
}
