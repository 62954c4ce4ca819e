package unnamed;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import sidemenu.SidemenuSampleActivity;
import telsanix.driver.R;

/** The main screen's bottom sheet: its arrow moves while the sheet is collapsed and rests while it is open. */
public final class ArrowCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final SidemenuSampleActivity activity;
    public final Animation animation;

    public ArrowCallback(SidemenuSampleActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onStateChanged(@NonNull View sheet, int state) {
        activity.sheetState = state;
        View arrow = activity.sidemenu.findViewById(R.id.imageViewArrow);
        if (arrow == null)
            return;
        if (state == BottomSheetBehavior.STATE_COLLAPSED)
            arrow.startAnimation(animation);
        else if (state == BottomSheetBehavior.STATE_EXPANDED)
            arrow.clearAnimation();
    }

    @Override
    public void onSlide(@NonNull View sheet, float offset) {
    }
}
