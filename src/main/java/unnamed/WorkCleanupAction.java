/*
 * Clears scheduled work and then reschedules, with i choosing the variant. Branch 0 runs a query
 * built from the VKPNS_ArbiterUpdateFallbackWorker string and passes each returned string to
 * WorkCancellation.cancelById. Every other value cancels platform JobScheduler jobs and runs a
 * second database query. Both branches end with WorkScheduling.scheduleAll and return
 * UnitValue.INSTANCE.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WorkCleanupAction implements Action {
    public final int i;
    public final WorkManagerState w;

    public WorkCleanupAction(WorkManagerState w, int i) {
        this.i = i;
        this.w = w;
    }

    @Override
    public final Object invoke() {
        int i = this.i;
        UnitValue unit = UnitValue.INSTANCE;
        WorkManagerState w = this.w;
        switch (i) {
            case 0: {
                WorkDatabase workDatabase = w.workDatabase;
                NullChecks.checkValue(workDatabase, "getWorkDatabase(...)");
                workDatabase.b();
                // The try/finally makes workDatabase.f() run even when the query or a cancellation
                // throws; o() is reached only after every cancellation has returned.
                try {
                    WorkSpecQueries queries = workDatabase.v();
                    for (String str : (List<String>) DbQueryRunner.run(queries.database, true, false,
                            new StringArgLambda("VKPNS_ArbiterUpdateFallbackWorker", 10))) {
                        WorkCancellation.cancelById(w, str);
                    }
                    workDatabase.o();
                } finally {
                    workDatabase.f();
                }
                // Rescheduling runs only after f() completes, and it is skipped if anything above
                // threw.
                WorkScheduling.scheduleAll(w.config, workDatabase, w.schedulers);
                return unit;
            }
            default: {
                WorkDatabase workDatabaseDb = w.workDatabase;
                Context context = w.context;
                int tag = SystemJobs.logTag;
                // On API 34 and above, JobSchedulerAccess cancels all jobs first; the per-job loop
                // below runs on every version.
                if (Build.VERSION.SDK_INT >= 34) {
                    JobSchedulerAccess.of(context).cancelAll();
                }
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
                ArrayList pendingJobs = SystemJobs.pendingJobs(context, jobScheduler);
                // A null or empty pending list skips the loop; each listed job is cancelled by its
                // JobInfo id.
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    Iterator it = pendingJobs.iterator();
                    while (it.hasNext()) {
                        SystemJobs.cancelJob(jobScheduler, ((JobInfo) it.next()).getId());
                    }
                }
                ((Number) DbQueryRunner.run(workDatabaseDb.v().database, false, true, new Connector(2))).intValue();
                WorkScheduling.scheduleAll(w.config, workDatabaseDb, w.schedulers);
                return unit;
            }
        }
    }
}
