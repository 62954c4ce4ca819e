/*
 * Adapts an Android SQLiteProgram to the SupportSQLiteProgram interface by passing every call
 * straight to the wrapped program.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

public class SqliteProgramWrapper implements SupportSQLiteProgram {
    public final SQLiteProgram delegate;

    public SqliteProgramWrapper(SQLiteProgram delegate) {
        this.delegate = delegate;
    }

    /**
     * The parameter index is passed through unchanged, so callers use the same numbering the
     * wrapped program expects.
     */
    @Override
    public final void bindBlob(int i, byte[] value) {
        this.delegate.bindBlob(i, value);
    }

    @Override
    public final void bindDouble(int i, double value) {
        this.delegate.bindDouble(i, value);
    }

    @Override
    public final void bindLong(int i, long value) {
        this.delegate.bindLong(i, value);
    }

    @Override
    public final void bindNull(int i) {
        this.delegate.bindNull(i);
    }

    @Override
    public final void bindString(int i, String value) {
        this.delegate.bindString(i, value);
    }

    @Override
    public final void close() {
        // Closing the wrapper closes the wrapped program.
        this.delegate.close();
    }
}
