package unnamed;

import telsanix.activity.unused.MostSelectCityActivity;

/** Asks the city predictions of the typed text off the main thread (kinds 0 and 1 alike). */
public final class PredictionsThread extends Thread {
    public final MostSelectCityActivity activity;
    public final CharSequence text;
    public final int kind;

    public PredictionsThread(MostSelectCityActivity activity, CharSequence text, int kind) {
        this.activity = activity;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MostSelectCityActivity.loadPredictions(activity, text.toString(), text);
    }
}
