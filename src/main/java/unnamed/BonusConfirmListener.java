package unnamed;

import android.content.DialogInterface;

import java.util.HashMap;

import telsanix.activity.BonusActivity;

/** "Yes" of the old bonus screen's question: the bonus at pos is bought ("05:shop=" + its id). */
public final class BonusConfirmListener implements DialogInterface.OnClickListener {
    public final BonusActivity activity;
    public final int pos;

    public BonusConfirmListener(BonusActivity activity, int pos) {
        this.activity = activity;
        this.pos = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.reqfz((String) ((HashMap) activity.bonusList.get(pos)).get("id"));
    }
}
