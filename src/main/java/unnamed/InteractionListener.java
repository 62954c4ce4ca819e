package unnamed;

import android.view.MotionEvent;

/** Told of each touch on a bravitec.BraviTec slider: the thumb's x, the phase it is in and the event. */
public interface InteractionListener {
    void onInteracted(int position, int phase, MotionEvent event);
}
