package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import telsanix.activity.BonusActivity;
import telsanix.driver.R;

/** A tap on a bonus of the old bonus screen asks, as the shop does, whether to buy it for its price. */
public final class BonusClickListener implements AdapterView.OnItemClickListener {
    public final BonusActivity activity;

    public BonusClickListener(BonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap row = (HashMap) activity.bonusList.get(position);
        String message = activity.getString(R.string.you_want_to_buy) + " " + row.get("descr") + ". \n \n"
                + activity.getString(R.string.your_account_will_be_debited) + " " + row.get("price") + " "
                + activity.app.currency + " " + activity.getString(R.string.are_you_sure);
        activity.alert(activity.getString(R.string.warning), message, activity, position);
    }
}
