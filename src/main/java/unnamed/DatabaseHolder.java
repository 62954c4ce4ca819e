/*
 * Pairs the database it was given with a fresh EntityAdapter created for each holder.
 */
package unnamed;

public final class DatabaseHolder {
    public final Pipeline database;
    public final EntityAdapter cache;

    public DatabaseHolder(Pipeline workDatabase) {
        this.database = workDatabase;
        this.cache = new EntityAdapter(6);
    }
}
