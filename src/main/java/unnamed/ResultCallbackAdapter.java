package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Handles a Status in one of two ways chosen by the constructor. Kind 0 removes the pending result
 * from its map; kind 1 completes an ErrorHandler.
 */
public final class ResultCallbackAdapter {
    public final int kind;
    public final Object target;
    public final Object callback;

    // Constructor for first type
    public ResultCallbackAdapter(
            TodoDatabase pendingResultMap,
            BasePendingResult target
    ) {
        this.kind=0;
        this.callback = pendingResultMap;
        this.target = target;
    }

    // Constructor for second type
    public ResultCallbackAdapter(
            ReportFactory THIS,
            ErrorHandler callback,
            ResultCallbackHolder holder
    ) {
        this.kind=1;
        this.target = THIS;
        this.callback = callback;
    }

    public void onResult(Status result)
    {
        switch (this.kind)
        {
            default:
                if (result.b())
                {
                    // Consume the completed pending result before reporting success
                    {
                        BasePendingResult pend = (BasePendingResult) this.target;
                        TimeUnit unit = TimeUnit.MILLISECONDS;
                        ColorMath.checkState("Result has already been consumed.", !pend.l);
                        try {
                            // A zero timeout only polls and never blocks.
                            if (!pend.g.await(0L, unit)) {
                                pend.Q(Status.h);
                            }
                        } catch (InterruptedException unused) {
                            pend.Q(Status.f);
                        }
                        ColorMath.checkState("Result is not ready.", telsanix.driver.R());
                        ResultValue pendingValue;
                        // Checked again under the lock because another thread may consume between
                        // the first check and here. Taking j and setting l together keeps the
                        // consume to one time.
                        synchronized (pend.f) {
                            ColorMath.checkState("Result has already been consumed.", !pend.l);
                            ColorMath.checkState("Result is not ready.", telsanix.driver.R());
                            pendingValue = pend.j;
                            pend.j = null;
                            pend.l = true;
                        }
                        if (pend.i.getAndSet(null) != null) {
                            throw new ClassCastException();
                        }
                        ColorMath.checkNotNull(pendingValue);
                    }
                    ErrorHandler callback = (ErrorHandler) this.callback;
                    callback.setResult(null);
                } else {
                    // A failed status is turned into an exception for the handler.
                    ErrorHandler callback = (ErrorHandler) this.callback;
                    callback.setException(AnrStorage.toException(result));
                }
                break;
            case 0:
            {
                // Ignores the status and only drops the target from pendingResults.
                Map map = (Map) ((TodoDatabase) callback).pendingResults;
                map.remove((BasePendingResult) target);
                break;
            }


        }
    }
}
