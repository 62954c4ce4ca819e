/*
 * Looks up a WorkSpecEntry for a model's workSpecId and attempt by running a WorkSpecQuery on the
 * database through performQuery.
 */
package unnamed;

public final class WorkSpecLookup {
    public final IndexedCache cache;
    public final Pipeline database;

    public WorkSpecLookup(Pipeline database) {
        this.database = database;
        this.cache = new IndexedCache(2);
    }

    /**
     * The model's attempt is sent along with its id, and the third argument to WorkSpecQuery is
     * always 0.
     */
    public WorkSpecEntry findWorkSpec(MenuItemModel model) {
        Object queryResult;
        String workSpecId = model.workSpecId;
        int attempt = model.attempt;
        Preconditions2.checkNotNull(workSpecId, "workSpecId");
        queryResult = CoroutineUtils2.performQuery(this.database, true, false, new WorkSpecQuery(workSpecId, attempt, 0));
        return (WorkSpecEntry) queryResult;
    }
}
