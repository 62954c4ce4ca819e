/*
 * Implements two coroutine bodies over a SessionData input, chosen by stateId. Each invoke creates
 * a fresh instance holding the input and runs invokeSuspend on it at once. Body 0 returns a copy
 * of the session carrying a value from owner.dataSupplier. Body 1 decides whether the session and
 * its process data must be discarded or revalidated, and when either is discarded it builds a new
 * session, launches a report task for it and marks the filter state as applied.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class ReportSuspendLambda extends SuspendTask implements TwoArgFunction {
  public Object input;

  public final int stateId;

  public final ReportFilter owner;

  public ReportSuspendLambda(ReportFilter owner, ContinuationHandle completion, int stateId) {
    super(2, completion);
    this.stateId = stateId;
    this.owner = owner;
  }

  @Override
  public final ContinuationHandle create(Object value, ContinuationHandle completion) {
    // Any stateId other than 0 produces a copy with id 1, so only two bodies exist.
    switch (this.stateId) {
      case 0:
        ReportSuspendLambda lambda = new ReportSuspendLambda(this.owner, completion, 0);
        lambda.input = value;
        return lambda;
      default:
        lambda = new ReportSuspendLambda(this.owner, completion, 1);
        lambda.input = value;
        return lambda;
    }
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (this.stateId) {
      case 0:
        return ((ReportSuspendLambda) create(p1, (ContinuationHandle) p2)).invokeSuspend(UnitValue.INSTANCE);
      default:
        return ((ReportSuspendLambda) create(p1, (ContinuationHandle) p2)).invokeSuspend(UnitValue.INSTANCE);
    }
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    switch (this.stateId) {
      case 0:
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        ActionBarHost.throwOnFailure($result);
        // The input session itself is not changed; only the returned copy receives the newly
        // supplied value.
        return SessionData.copy(
            (SessionData) this.input,
            null,
            this.owner.dataSupplier.get(),
            null,
            5
        );
      default:
        suspended = SuspendMarker.COROUTINE_SUSPENDED;
        ActionBarHost.throwOnFailure($result);
        SessionData session = (SessionData) this.input;
        boolean sessionNeedsToBeDiscarded = this.owner.isSessionStale(session);
        FilterState filterState = this.owner.filterState;
        Map originalValidatedProcessData = session.processDataMap;
        boolean processDataNeedsToBeDiscarded;
        // Process data is kept when the filter was already applied or one entry still matches.
        label79:
        {
          if (originalValidatedProcessData != null) {
            processDataNeedsToBeDiscarded = false;
            if (!filterState.applied) {
              ArrayList reportsToFilterOutList = CollectionUtils.toList(filterState.entries);
              ArrayList pairs = new ArrayList();

              for (Object element : reportsToFilterOutList) {
                ProcessDetails it = (ProcessDetails) element;
                FilterValue filter =
                    (FilterValue) originalValidatedProcessData.get(
                        it.processName);
                FilterPair pair;
                // Entries whose process name has no key in the map take no part in the matching.
                if (filter != null) {
                  pair = new FilterPair(it, filter);
                } else {
                  pair = null;
                }

                if (pair != null) {
                  pairs.add(pair);
                }
              }

              if (!pairs.isEmpty()) {
                for (Object element : pairs) {
                  FilterPair pair = (FilterPair) element;
                  boolean matches;
                  ProcessDetails samplePd;
                  FilterValue processInMailboxAndMailPn;
                  String pkgNameOfAttributeType;
                  int currentPriority;
                  samplePd = (ProcessDetails) pair.first;
                  processInMailboxAndMailPn = (FilterValue) pair.second;
                  pkgNameOfAttributeType = filterState.currentProcessName();
                  currentPriority = samplePd.pid;
                  // For example, with current process "a", an entry named "a" with pid 10 and a
                  // map value with pid 10 and label "x", the data is kept only if the current
                  // label is also "x"; for an entry of any other process, equal pids alone keep
                  // it.
                  if (Preconditions2.areEqual(
                      pkgNameOfAttributeType,
                      samplePd.processName)) {
                    matches = currentPriority == processInMailboxAndMailPn.pid;
                    if (matches) {
                      matches =
                          Preconditions2.areEqual((String) filterState.currentLabel.getValue(),
                              processInMailboxAndMailPn.label);
                    }
                  } else {
                    matches = currentPriority == processInMailboxAndMailPn.pid;
                  }

                  if (matches) {
                    break label79;
                  }
                }
              }

              // Reached when no pair matches, which includes the case where no entry appears in
              // the map.
              processDataNeedsToBeDiscarded = true;
            }
          } else {
            processDataNeedsToBeDiscarded = true;
          }
        }

        boolean needsRevalidation = this.owner.shouldRevalidate(session);
        // Discarded data is replaced by filtering EmptyMarker.INSTANCE; kept data is filtered
        // again only when revalidation is needed.
        if (processDataNeedsToBeDiscarded) {
          originalValidatedProcessData = filterState.filter(EmptyMarker.INSTANCE);
        } else if (needsRevalidation) {
          originalValidatedProcessData =
              filterState.filter(originalValidatedProcessData);
        }

        SessionDetails previousDetails;
        // Discarding process data also drops the previous session details, so the factory receives
        // null.
        if (processDataNeedsToBeDiscarded) {
          previousDetails = null;
        } else {
          previousDetails = session.sessionDetails;
        }

        if (sessionNeedsToBeDiscarded || processDataNeedsToBeDiscarded) {
          SessionDetails sessionDetails = this.owner.sessionFactory.create(previousDetails);
          ReportOwner reportOwner = (ReportOwner) this.owner.reporter;
          CoroutineLauncher.launch(
              ScopeFactory.create(reportOwner.context),
              null,
              null,
              new SessionReportTask(reportOwner, sessionDetails, null),
              3);
          // Once set, later runs keep non-null process data without matching any entries.
          filterState.applied =
              true;
          return new SessionData(sessionDetails,
              null,
              originalValidatedProcessData
          );
        }

        // Without any discard the same session is returned, copied with filtered process data only
        // when revalidation is needed.
        if (needsRevalidation) {
          session = SessionData.copy(
              session,
              null,
              null,
              filterState.filter(originalValidatedProcessData),
              3);
        }

        return session;
    }
  }
}
