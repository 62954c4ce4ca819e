package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;

import bravitec.BraviTec;

/**
 * The slider of a server offer (OrderDialogHelper, setting "pref_beru"; kind 0) and of the older
 * osmdroid order screens (kind 1 the order map MapInfoListOrderActivityOSM2, kind 2 the offer
 * ViewOrderActivityOSM): a drag of more than four moves and a quarter of its width to one side
 * answers with that side's command (right: the first button, left: the second); a shorter drag
 * springs back. The older screens answer as their buttons do (ButtonClickListener2 kinds 4 and 6).
 */
public final class SliderInteractionListener implements InteractionListener {
    public final OrderDialogHelper helper;
    public final String startCommand;
    public final String startLabel;
    public final String endCommand;
    public final String endLabel;
    public final Dialog dialog;
    public final Activity activity;
    public final BraviTec seekBar;
    public final int seekBarWidth;
    public final int kind;
    public int moveCount;
    public int downPosition;
    public int lastPosition;
    public boolean answered;

    public SliderInteractionListener(OrderDialogHelper helper, String startCommand, String startLabel, String endCommand, String endLabel, Dialog dialog) {
        this.helper = helper;
        this.startCommand = startCommand;
        this.startLabel = startLabel;
        this.endCommand = endCommand;
        this.endLabel = endLabel;
        this.dialog = dialog;
        this.activity = null;
        this.seekBar = null;
        this.seekBarWidth = 0;
        this.kind = 0;
    }

    public SliderInteractionListener(Activity activity, int seekBarWidth, String startCommand, String startLabel, String endCommand, String endLabel, BraviTec seekBar, int kind) {
        this.helper = null;
        this.startCommand = startCommand;
        this.startLabel = startLabel;
        this.endCommand = endCommand;
        this.endLabel = endLabel;
        this.dialog = null;
        this.activity = activity;
        this.seekBar = seekBar;
        this.seekBarWidth = seekBarWidth;
        this.kind = kind;
    }

    @Override
    public void onInteracted(int position, int phase, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            moveCount = 0;
            downPosition = position;
            // An older screen closes once its answer went out; after a failed one the next drag tries again.
            if (kind != 0)
                answered = activity.isFinishing();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveCount++;
            lastPosition = position;
        }
        BraviTec bar = kind == 0 ? helper.seekBar : seekBar;
        int width = kind == 0 ? helper.seekBar.getWidth() : seekBarWidth;
        if ((phase == 0 || phase == 2) && moveCount > 4 && Math.abs(lastPosition - downPosition) > width / 4) {
            if (answered)
                return;
            answered = true;
            if (kind == 0) {
                ButtonClickListener3.answer(helper, phase == 0 ? startCommand : endCommand, phase == 0 ? startLabel : endLabel, null);
                return;
            }
            bar.setPosition(1);
            new ButtonClickListener2(activity, phase == 0 ? startCommand : endCommand, phase == 0 ? startLabel : endLabel, kind == 1 ? 4 : 6).onClick(bar);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            bar.setPosition(1);
        }
    }
}
