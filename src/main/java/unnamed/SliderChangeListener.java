package unnamed;

import android.view.MotionEvent;

import bravitec.BraviTec;
import telsanix.activity.tab.Worksheet;

/**
 * The slider of the "GPRS" tab's order dialog: dragged well onto the first phase it answers with
 * the first button's command, onto the last with the second's; a release elsewhere puts it back
 * in the middle.
 */
public final class SliderChangeListener implements InteractionListener {
    public final Worksheet worksheet;
    public final String value0;
    public final String text0;
    public final String value1;
    public final String text1;
    public final BraviTec seekBar;
    public int downPosition;
    public int moveCount;

    public SliderChangeListener(Worksheet worksheet, String value0, String text0, String value1, String text1, BraviTec seekBar) {
        this.worksheet = worksheet;
        this.value0 = value0;
        this.text0 = text0;
        this.value1 = value1;
        this.text1 = text1;
        this.seekBar = seekBar;
    }

    @Override
    public final void onInteracted(int position, int phase, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPosition = position;
            moveCount = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveCount++;
        }
        if ((phase == 0 || phase == 2) && moveCount > 4 && Math.abs(position - downPosition) > seekBar.getWidth() / 4) {
            moveCount = 0;
            seekBar.setPosition(1);
            new OptionButtonClickListener(worksheet, phase == 0 ? value0 : value1, phase == 0 ? text0 : text1).onClick(seekBar);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            seekBar.setPosition(1);
        }
    }
}
