package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;



// library classes of the cases kept out of the compile below
/*
import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import com.beardedhen.androidbootstrap.BootstrapAlert;
import com.beardedhen.androidbootstrap.BootstrapDropDown;
import com.github.jjobes.slidedatetimepicker.SlidingTabLayout;
import com.google.android.material.internal.NavigationMenuItemView;
*/

import sidemenu.SidemenuSampleActivity;

import telsanix.activity.ViewOrderDialogActivity;
import telsanix.activity.ordermenu.DomActivity;
import telsanix.activity.tab.SquareActivity;
import telsanix.driver.R;

/**
 * One listener serves many click targets. The kind fixes the type the target is cast to, so a
 * mismatched pair throws ClassCastException on click.
 */
public final class ClickDispatcher2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The index argument is not stored, and this constructor always selects kind 5.
     */
    public ClickDispatcher2(CustomSimpleAdapter target, int index) {
        this.kind = 5;
        this.target = target;
    }

    // library drop-down that nothing in the app builds; kept out of the compile
    /*
    public ClickDispatcher2(BootstrapDropDown target, LinearLayout layout) {
        this.kind = 3;
        this.target = target;
    }
    */

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // library action-mode close and alert-dialog button clicks that nothing in the app builds; kept out of the compile
            /*
            case 0:
                ((ActionModeBase) this.target).finish();
                return;
            case 1:
                DialogParams dialogParams = (DialogParams) this.target;
                // Only a clicked button with a message set sends anything. Message.obtain copies
                // the stored message, so the original stays reusable after sendToTarget.
                Message obtain = (view != dialogParams.positiveButton || dialogParams.positiveButtonMessage == null) ? (view != dialogParams.negativeButton || dialogParams.negativeButtonMessage == null) ? (view != dialogParams.neutralButton || dialogParams.neutralButtonMessage == null) ? null : Message.obtain(dialogParams.neutralButtonMessage) : Message.obtain(dialogParams.negativeButtonMessage) : Message.obtain(dialogParams.positiveButtonMessage);
                if (obtain != null) {
                    obtain.sendToTarget();
                }
                // Message 1 carrying the dialog is sent on every click, even when no button
                // message matched.
                dialogParams.handler.obtainMessage(1, dialogParams.dialog).sendToTarget();
                return;
            */
            // library alert and drop-down clicks that nothing in the app builds; kept out of the compile
            /*
            case 2:
                BootstrapAlert bootstrapAlert = (BootstrapAlert) this.target;
                bootstrapAlert.startAnimation(bootstrapAlert.h);
                return;
            case 3:
                BootstrapDropDown bootstrapDropDown = (BootstrapDropDown) this.target;
                bootstrapDropDown.d.dismiss();
                return;
            */
            case 4:
                DomActivity domActivity = (DomActivity) this.target;
                ((InputMethodManager) domActivity.getSystemService("input_method")).showSoftInput(domActivity.searchView, 1);
                return;
            case 5:
                // Any click on the row toggles its check box, so the row view must contain
                // check_box_option.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box_option);
                if (!checkBox.isChecked()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                OrderDialogHelper orderDialogHelper = (OrderDialogHelper) ((CustomSimpleAdapter) this.target).owner;
                String unused = orderDialogHelper.logTag;
                return;
            // library date picker and navigation menu clicks that nothing in the app builds; kept out of the compile
            /*
            case 6:
                RecyclerHost recyclerHost = (RecyclerHost) this.target;
                int i = recyclerHost.currentSelector;
                // Switches between selectors 2 and 1 and announces the new mode for accessibility.
                // Any other selector value does nothing.
                if (i == 2) {
                    recyclerHost.setSelector(1);
                    recyclerHost.dayPickerView.announceForAccessibility(recyclerHost.getStringResource(R.string.mtrl_picker_toggled_to_day_selection));
                    return;
                } else if (i == 1) {
                    recyclerHost.setSelector(2);
                    recyclerHost.yearPickerView.announceForAccessibility(recyclerHost.getStringResource(R.string.mtrl_picker_toggled_to_year_selection));
                    return;
                } else {
                    return;
                }
            case 7:
                MenuItemModel itemData = ((ValueReceiver) view).getItemData();
                MenuHost menuHost = (MenuHost) this.target;
                boolean q = menuHost.menuContainer.menu.performItemAction(itemData, menuHost.menuPresenter, 0);
                // A checkable item becomes checked when performItemAction did not handle it, or
                // when it is already checked.
                if (itemData != null && itemData.isCheckable() && (!q || itemData.isChecked())) {
                    menuHost.setCheckedItem(itemData);
                    return;
                }
                return;
            case 8:
                NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) view;
                MenuHolder menuHolder = (MenuHolder) this.target;
                UpdateFlag updateFlag = menuHolder.menuAdapter;
                boolean z = false;
                // updateSuspended stays true while the item action runs. It is cleared afterwards,
                // and the menu view is refreshed only if an item was checked.
                if (updateFlag != null) {
                    updateFlag.updateSuspended = true;
                }
                MenuItemModel itemData2 = navigationMenuItemView.getItemData();
                boolean q2 = menuHolder.menu.performItemAction(itemData2, menuHolder, 0);
                if (itemData2 != null && itemData2.isCheckable() && q2) {
                    menuHolder.menuAdapter.setCheckedItem(itemData2);
                    z = true;
                }
                UpdateFlag updateFlag2 = menuHolder.menuAdapter;
                if (updateFlag2 != null) {
                    updateFlag2.updateSuspended = false;
                }
                if (z) {
                    menuHolder.updateMenuView(false);
                    return;
                }
                return;
            */
            case 9:
                PanelController panelController = (PanelController) this.target;
                ((Handler) panelController.handler).removeCallbacks((TaggedRunnable) panelController.hideRunnable);
                panelController.dismiss();
                return;
            // library preference, share button and sliding tab clicks that nothing in the app builds; kept out of the compile
            /*
            case 10:
                ((Preference) this.target).s(view);
                return;
            case 11:
                ShareHolder shareHolder = (ShareHolder) this.target;
                // If this listener is blocked, the click does nothing. An error from the nested
                // listener is reported and the share dialog still opens. Errors while opening it
                // are reported against this listener.
                if (!CrashLogger.isBlocked(this)) {
                    try {
                        if (!CrashLogger.isBlocked(shareHolder)) {
                            try {
                                View.OnClickListener onClickListener = shareHolder.clickListener;
                                if (onClickListener != null) {
                                    onClickListener.onClick(view);
                                }
                            } catch (Throwable th) {
                                CrashLogger.report(shareHolder, th);
                            }
                        }
                        shareHolder.getDialog().show(shareHolder.getShareContent());
                        return;
                    } catch (Throwable th2) {
                        CrashLogger.report(this, th2);
                        return;
                    }
                }
                return;
            case 12:
                SlidingTabLayout slidingTabLayout = (SlidingTabLayout) this.target;
                // The clicked view's index among g's children goes to e.setCurrentItem. Views that
                // are not children are ignored.
                for (int i2 = 0; i2 < slidingTabLayout.g.getChildCount(); i2++) {
                    if (view == slidingTabLayout.g.getChildAt(i2)) {
                        slidingTabLayout.e.setCurrentItem(i2);
                        return;
                    }
                }
                return;
            */
            case 13:
                SidemenuSampleActivity sidemenuSampleActivity = ((SquareActivity) this.target).app.sidemenuActivity;
                // Does nothing when app has no side menu activity set.
                if (sidemenuSampleActivity != null) {
                    sidemenuSampleActivity.sputnikOnClick(view);
                    return;
                }
                return;
            // library toolbar collapse click that nothing in the app builds; kept out of the compile
            /*
            case 14:
                Toolbar toolbar = (Toolbar) this.target;
                androidx.appcompat.widget.h hVar = toolbar.J0;
                MenuItemModel menuItemModel = hVar == null ? null : hVar.b;
                // Collapses only when J0 and its b are both present.
                if (menuItemModel != null) {
                    menuItemModel.collapseActionView();
                    return;
                }
                return;
            */
            default:
                String unused2 = ((ViewOrderDialogActivity) this.target).logTag;
                view.showContextMenu();
                return;
        }
    }
}
