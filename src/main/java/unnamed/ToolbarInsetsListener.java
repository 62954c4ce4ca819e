/*
 * Applies window insets to a screen's toolbar and root view. Each call resizes the toolbar to
 * baseHeight plus the top system-bar inset and pads the toolbar's top by that inset, so its
 * content sits below the status area. Modes 0, 1 and 4 also pad the view's sides by the side
 * insets and its bottom by the larger of the bar and keyboard bottoms. Modes 2, 3 and 5, and any
 * other value, change only the toolbar. The insets are returned unconsumed to the caller.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import telsanix.activity.leftmenu.ChatBetweenDriversActivity;
import telsanix.activity.leftmenu.ChoiceOptionActivity;
import telsanix.activity.leftmenu.HistoryActivity;
import telsanix.activity.leftmenu.SettingsActivity;
import telsanix.activity.leftmenu.ShopActivity;
import telsanix.activity.ordermenu.ChatClientActivity;
import telsanix.activity.rightmenu.MessageActivity;

public final class ToolbarInsetsListener implements OnApplyWindowInsetsListener {
   /**
    * Selects the case in onApplyWindowInsets; any value outside 0 to 5 falls to the default case.
    */
   public final int mode;
   public final Toolbar toolbar;


   /**
    * Toolbar height without insets; the current top inset is added to it on every call.
    */
   public final int baseHeight;

   public ToolbarInsetsListener(Toolbar toolbar, int baseHeight, int mode) {
      super();
      this.mode = mode;
      this.toolbar = toolbar;
      this.baseHeight = baseHeight;
   }

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
       switch (mode) {
           case 0 -> {//ChatBetweenDriversActivity
               int defaultCode = ChatBetweenDriversActivity.DEFAULT_VALUE;
               WindowInsetsCompat insetsHolder = insets;
               Insets systemBars = insetsHolder.getInsets(7);
               Insets imeInsets = insetsHolder.getInsets(8);
               ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
               // The toolbar grows by the top inset so its content keeps baseHeight below it, e.g.
               // baseHeight 56 with top 24 gives 80.
               int height = baseHeight + systemBars.top;
               // The params are set only when the height differs, so repeated passes with the same
               // top inset request no new layout; null params leave the height as it is.
               if (layoutParams != null && layoutParams.height != height) {
                   layoutParams.height = height;
                   toolbar.setLayoutParams(layoutParams);
               }

               // Only the top padding is replaced; the left, right and bottom padding are kept.
               toolbar.setPadding(toolbar.getPaddingLeft(), systemBars.top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());

               // The sides clear the side bars, and the bottom takes the larger of bar and
               // keyboard: a 48 bar with a 300 keyboard gives 300, then 48 once the keyboard
               // closes. Top padding is 0 because the toolbar already takes that inset.
               view.setPadding(systemBars.left, 0, systemBars.right, Math.max(systemBars.bottom, imeInsets.bottom));
               return insets;
           }
           case 1->{//ChatClientActivity
               ChatClientActivity activity = ChatClientActivity.instance;
               WindowInsetsCompat insetsHolder = insets;
               Insets systemBars = insetsHolder.getInsets(7);
               Insets imeInsets = insetsHolder.getInsets(8);
               ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
               // Sized as in mode 0.
               int height = baseHeight + systemBars.top;
               if (layoutParams != null && layoutParams.height != height) {
                   layoutParams.height = height;
                   toolbar.setLayoutParams(layoutParams);
               }

               toolbar.setPadding(toolbar.getPaddingLeft(), systemBars.top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());

               // Applies the same side and bottom rule as mode 0, so the keyboard height is
               // respected here too.
               view.setPadding(systemBars.left, 0, systemBars.right, Math.max(systemBars.bottom, imeInsets.bottom));
               return insets;
           }
           case 2 -> {//ChoiceOptionActivity
               int DEFAULT_CODE = ChoiceOptionActivity.DEFAULT_CODE;
               // Mode 2 reads only the system-bar insets, so the keyboard never changes this
               // screen's padding.
               Insets systemBars = insets.getInsets(7);
               ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();

               int desiredHeight = baseHeight + systemBars.top;

               if (layoutParams != null && layoutParams.height != desiredHeight) {
                   layoutParams.height = desiredHeight;
                   toolbar.setLayoutParams(layoutParams);
               }

               // Only the toolbar is padded; the root view keeps its own padding.
               toolbar.setPadding(toolbar.getPaddingLeft(), systemBars.top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
               return insets;
           }
           case 3->{//HistoryActivity
               HistoryActivity activity = HistoryActivity.instance;
               Insets systemBars = insets.getInsets(7);
               ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
               // Resized and padded exactly as in mode 2.
               int desiredHeight = baseHeight + systemBars.top;
               if (layoutParams != null && layoutParams.height != desiredHeight) {
                   layoutParams.height = desiredHeight;
                   toolbar.setLayoutParams(layoutParams);
               }

               toolbar.setPadding(toolbar.getPaddingLeft(), systemBars.top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
               return insets;
           }
           case 4->{//MessageActivity
               MessageActivity activity = MessageActivity.current;
               WindowInsetsCompat insetsHolder = insets;
               Insets systemBars = insetsHolder.getInsets(7);
               // Mode 4 follows mode 0 in full, keyboard bottom included.
               Insets imeInsets = insetsHolder.getInsets(8);
               ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
               int height = baseHeight + systemBars.top;
               if (layoutParams != null && layoutParams.height != height) {
                   layoutParams.height = height;
                   toolbar.setLayoutParams(layoutParams);
               }

               toolbar.setPadding(toolbar.getPaddingLeft(), systemBars.top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
               view.setPadding(systemBars.left, 0, systemBars.right, Math.max(systemBars.bottom, imeInsets.bottom));
               return insets;
           }

           case 5 -> {//SettingsActivity
               int defaultTab = SettingsActivity.defaultTab;
               // Mode 5 resizes and pads only the toolbar, as modes 2 and 3 do.
               Insets systemBars = insets.getInsets(7);
               ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();

               int desiredHeight = baseHeight + systemBars.top;

               if (layoutParams != null && layoutParams.height != desiredHeight) {
                   layoutParams.height = desiredHeight;
                   toolbar.setLayoutParams(layoutParams);
               }

               toolbar.setPadding(toolbar.getPaddingLeft(), systemBars.top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());

               return insets;
           }

           // Any mode other than 0 to 5 lands here and treats the insets as modes 2, 3 and 5 do.
           default -> {//ShopActivity
               ShopActivity activity = ShopActivity.instance;
               Insets systemBars = insets.getInsets(7);
               ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
               int desiredHeight = baseHeight + systemBars.top;
               if (layoutParams != null && layoutParams.height != desiredHeight) {
                   layoutParams.height = desiredHeight;
                   toolbar.setLayoutParams(layoutParams);
               }

               toolbar.setPadding(toolbar.getPaddingLeft(), systemBars.top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
               return insets;
           }
       }
   }
}
