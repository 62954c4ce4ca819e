/*
 * Dialog button handler for one row of the shop activity's bonus list. It reads the row's id and
 * map point. A usable map point opens goRaionActivity for a result; otherwise the bonus command is
 * sent directly, and a localized error dialog appears when sending fails. Exceptions are logged
 * through the app rather than propagated.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.HashMap;

import telsanix.activity.leftmenu.ShopActivity;
import telsanix.activity.rightmenu.goRaionActivity;
import telsanix.driver.R;

public final class ShopBonusClickListener implements DialogInterface.OnClickListener {

    public final ShopActivity activity;
    public final int position;
    public final String message;
    public final String command;

    public ShopBonusClickListener(ShopActivity activity, int position, String message, String command) {
        this.activity = activity;
        this.position = position;
        this.message = message;
        this.command = command;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        String bonusId = null;
        String bonusPoint = null;

        ShopActivity shopActivity = this.activity;
        int position = this.position;
        String command = this.command;

        // A failed lookup, such as a position outside bonusList, is logged and ends the click
        // before anything is sent.
        try {
            bonusId = (String) ((HashMap) shopActivity.bonusList.get(position)).get("id");
            bonusPoint = (String) ((HashMap) shopActivity.bonusList.get(position)).get("point_on_map");

            shopActivity.app.logEvent(shopActivity.app.getLocalizedString(R.string.pressed_button), message);
        } catch (Exception ex) {
            shopActivity.app.logException(ex);
            return;
        }

        try {
            // Empty text and the literal string "null" both count as no map point, so those rows
            // take the direct-send path.
            if (bonusPoint != null && !bonusPoint.equals("") && !bonusPoint.equals("null")) {
                Intent intent = new Intent();
                intent.setClass(ShopActivity.instance, goRaionActivity.class);
                intent.putExtra("radius", bonusPoint);
                intent.putExtra("id_bonus", bonusId);
                intent.putExtra("command", command);
                // Request code 4567 identifies this launch when the result returns to the shop
                // activity.
                shopActivity.startActivityForResult(intent, 4567);
            } else {
                String bonusPrice = (String) ((HashMap) shopActivity.bonusList.get(position)).get("price");
                String bonusDuration = (String) ((HashMap) shopActivity.bonusList.get(position)).get("dlitelnost");
                // A false return shows the error dialog; an exception is only logged, with no
                // dialog.
                boolean success = shopActivity.sendBonusCommand(bonusId, command);
                if (!success) {
                    String title = shopActivity.getResources().getString(R.string.error);
                    String detail = shopActivity.getResources().getString(R.string.failed_to_save_changes);
                    shopActivity.app.showMessage(ShopActivity.instance, title, detail);
                }
            }
        } catch (Exception ex) {
            shopActivity.app.logException(ex);
        }
    }
}
