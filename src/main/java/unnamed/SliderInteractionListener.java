package unnamed;

import android.app.Dialog;
import android.view.MotionEvent;

/**
 * The slider of a server offer (OrderDialogHelper, setting "pref_beru"): a drag of more than
 * four moves and a quarter of its width to one side answers with that side's command (right:
 * the first button, left: the second); a shorter drag springs back.
 */
public final class SliderInteractionListener implements InteractionListener {
    public final OrderDialogHelper helper;
    public final String startCommand, startLabel, endCommand, endLabel;
    public final Dialog dialog;
    public int moveCount, downPosition, lastPosition;
    public boolean answered;

    public SliderInteractionListener(OrderDialogHelper helper, String startCommand, String startLabel, String endCommand, String endLabel, Dialog dialog) {
        this.helper = helper;
        this.startCommand = startCommand;
        this.startLabel = startLabel;
        this.endCommand = endCommand;
        this.endLabel = endLabel;
        this.dialog = dialog;
    }

    @Override
    public void onInteracted(int position, int phase, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            moveCount = 0;
            downPosition = position;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveCount++;
            lastPosition = position;
        }
        if ((phase == 0 || phase == 2) && moveCount > 4 && Math.abs(lastPosition - downPosition) > helper.seekBar.getWidth() / 4) {
            if (answered)
                return;
            answered = true;
            ButtonClickListener3.answer(helper, phase == 0 ? startCommand : endCommand, phase == 0 ? startLabel : endLabel, null);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            helper.seekBar.setPosition(1);
        }
    }
}
