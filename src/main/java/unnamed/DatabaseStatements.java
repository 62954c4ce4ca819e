/*
 * Wraps a DatabaseConnection and turns SQL text into statement objects. Text whose first three
 * characters are PRA, SEL or WIT gets an x54 with empty parameter arrays, and all other text gets
 * a y54. Closing this object closes the wrapped connection.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

public final class DatabaseStatements implements tm3 {
    public final DatabaseConnection database;

    public DatabaseStatements(DatabaseConnection db) {
        Preconditions2.i(db, "db");
        this.database = db;
    }

    @Override
    public final z54 l0(String sql) {
        Preconditions2.i(sql, "sql");
        DatabaseConnection database = this.database;
        Preconditions2.i(database, "db");
        String trimmed = StringContainsMatcher.v0(sql).toString();
        // Text shorter than three characters skips the prefix check and always becomes a y54.
        if (trimmed.length() >= 3) {
            String substring = trimmed.substring(0, 3);
            Preconditions2.h(substring, "substring(...)");
            Locale locale = Locale.ROOT;
            // Locale.ROOT makes the upper-casing independent of the device locale, so "sel" maps
            // to "SEL" everywhere.
            String upperCase = substring.toUpperCase(locale);
            Preconditions2.h(upperCase, "toUpperCase(...)");
            boolean isQuery;
            // The hash only narrows the case. The equals call then confirms it, so a different
            // prefix with a colliding hash still gives false.
            switch (upperCase.hashCode()) {
                case 79487:
                    isQuery = upperCase.equals("PRA");
                    break;
                case 81978:
                    isQuery = upperCase.equals("SEL");
                    break;
                case 85954:
                    isQuery = upperCase.equals("WIT");
                    break;
                default:
                    isQuery = false;
                    break;
            }
            if (isQuery) {
                x54 statement = new x54(database, sql);
                // Each new query statement starts with all five parameter arrays empty.
                statement.d = new int[0];
                statement.e = new long[0];
                statement.f = new double[0];
                statement.g = new String[0];
                statement.h = new byte[0][];
                return statement;
            }
        }
        return new y54(database, sql);
    }

    @Override
    public final void close() throws IOException {
        this.database.close();
    }
}
