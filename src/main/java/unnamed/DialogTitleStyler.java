/*
 * Restyles the owner's alert dialog when it is shown by setting the window background drawable and
 * recoloring the title. The title view is looked up by the id name "alertTitle", first in the
 * platform package and then in the app's own package.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Window;
import android.widget.TextView;

import telsanix.driver.R;
import androidx.core.content.ContextCompat;

public final class DialogTitleStyler implements DialogInterface.OnShowListener {
   public final AlertDialog dialog;
   public final OrderMenuBuilder owner;

   public DialogTitleStyler(OrderMenuBuilder orderMenuBuilder, AlertDialog alertDialog) {
      this.owner = orderMenuBuilder;
      this.dialog = alertDialog;
   }

   @Override
   public final void onShow(DialogInterface dialogInterface) {
      Dialog dialog = this.dialog;
      // Resources and colors come from the owner's activity, not from the dialog passed to onShow.
      Context context = this.owner.activity;
      // Any exception during styling is swallowed, so the dialog still shows with whatever styling
      // was already applied.
      try {
         Window window = dialog.getWindow();
         if (window != null) window.setBackgroundDrawableResource(R.drawable.bg_context_menu);
         Resources res = context.getResources();
         String packageName = "android";
         // getIdentifier returns 0 when no such resource exists, and that triggers the lookup in
         // the app's package.
         int titleId = res.getIdentifier("alertTitle", "id", packageName);
         if (titleId == 0) {
            titleId = context.getResources().getIdentifier("alertTitle", "id", context.getPackageName());
         }
         TextView titleView = null;
         if (titleId != 0) titleView = (TextView)dialog.findViewById(titleId);
         if (titleView != null) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.telsanix_logo_color));
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the title is 18 scaled pixels.
            titleView.setTextSize(2, 18.0f);
            titleView.setAllCaps(false);
         }
      }
      catch (Exception e) {
      }
   }
}
