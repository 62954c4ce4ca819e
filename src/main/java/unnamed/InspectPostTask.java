package unnamed;

import telsanix.activity.foto.PhotoInspectActivity;

/**
 * Kind 2 (main thread): a finished flash check. Unless its timeout acted first, the timeout is
 * dropped, the result kept for the screen and the pending capture run.
 */
public final class InspectPostTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final int kind;

    public InspectPostTask(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                PhotoInspectActivity activity = (PhotoInspectActivity) first;
                InspectionResult result = (InspectionResult) second;
                boolean[] done = (boolean[]) third;
                if (done[0]) return;
                done[0] = true;
                activity.mainHandler.removeCallbacks((ProbeTask) fourth);
                activity.flashResult = result;
                CrashReporter.writeLine("flash " + result.verdict);
                ((PhotoInspectRunnable) fifth).run();
                return;
            }
        }
    }
}
