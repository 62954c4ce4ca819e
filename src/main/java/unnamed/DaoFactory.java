/*
 * Action that builds a data access object for a WorkDatabase_Impl, chosen by kind. Kinds 0 to 5
 * give WorkSpecDaoImpl, DependencyDaoImpl, DatabaseHolder, WorkSpecLookup, ResourceHolder2 and
 * WorkProgressDaoImpl, and any other value gives PreferenceDaoImpl.
 */
package unnamed;

import androidx.work.impl.WorkDatabase_Impl;

public final class DaoFactory implements Action {
    public final int kind;
    public final WorkDatabase_Impl database;

    public DaoFactory(WorkDatabase_Impl workDatabase_Impl, int i) {
        this.kind = i;
        this.database = workDatabase_Impl;
    }

    @Override
    public final Object invoke() {
        // Each call builds a new instance; nothing is cached here.
        WorkDatabase_Impl workDatabase_Impl = this.database;
        switch (this.kind) {
            case 0:
                return new WorkSpecDaoImpl(workDatabase_Impl);
            case 1:
                return new DependencyDaoImpl(workDatabase_Impl);
            case 2:
                return new DatabaseHolder(workDatabase_Impl);
            case 3:
                return new WorkSpecLookup(workDatabase_Impl);
            case 4:
                return new ResourceHolder2(workDatabase_Impl);
            case 5:
                return new WorkProgressDaoImpl(workDatabase_Impl);
            default:
                return new PreferenceDaoImpl(workDatabase_Impl);
        }
    }
}
