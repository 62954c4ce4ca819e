/*
 * Routes a click on a Worksheet to one of six actions chosen by the actionId fixed at
 * construction; any other id requests camera and audio permissions. The actions work through the
 * worksheet's app: some refresh its state and close an open dialog, others send a command string
 * or open an activity. Four actions log their exceptions through the app instead of throwing, and
 * their dialog handling runs afterwards either way.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import sidemenu.SidemenuSampleActivity;

import telsanix.activity.leftmenu.WebViewActivity;
import telsanix.activity.tab.Worksheet;

public final class WorksheetClickListener2 implements View.OnClickListener {
    public final int actionId;
    public final Worksheet worksheet;
    
    public WorksheetClickListener2(Worksheet worksheet, int actionId) {
        this.actionId = actionId;
        this.worksheet = worksheet;
    }

    @Override
    public final void onClick(View v) {
        // Ids 0 to 5 each map to one helper; the break after each block prevents fall-through.
        switch (actionId) {
            case 0: {
                pokazat_novost_poteri_gps(worksheet);
            }
            break;
            case 1: {
                na_dopolnitelnoye_vyznachyv_mistse(worksheet);
            }
            break;
            case 2: {
                prodoljit_poshuk_zaiavky(worksheet);
            }
            break;
            case 3: {
                tochka_na_karte_vystavlena_vruchniu(worksheet);
            }
            break;
            case 4: {
                zvonok_s_zakazannogo_raniy_avtomobilia(worksheet);
            }
            break;
            case 5: {
                pozvonit_klientu(worksheet);
            }
            break;
            default: {
                SidemenuSampleActivity activity = worksheet.app.mainActivity;
                String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
                // Request code 113 comes back in the activity's permission result callback, which
                // arrives later, so this click returns at once.
                ActivityCompat.requestPermissions(activity, permissions, 113);
            }
            break;
        }
    }

    private static void na_dopolnitelnoye_vyznachyv_mistse(Worksheet worksheet) {
        try {
            // A failure opening the address screen is logged, so the click simply has no visible
            // effect.
            worksheet.openAddressActivity("add");
        } catch (Exception exception) {
            worksheet.app.logException(exception);
        }
    }

    private static void zvonok_s_zakazannogo_raniy_avtomobilia(Worksheet worksheet) {
        // There is no exception guard here, so a failure in resetDialog or sendCommand propagates
        // out of onClick.
        worksheet.app.orderDialogHelper.resetDialog();
        worksheet.app.sendCommand("05:tel_klienta");
    }

    private static void tochka_na_karte_vystavlena_vruchniu(Worksheet worksheet) {
        try {
            // The flag is set before refreshState so that refresh sees it; lastDialog is dismissed
            // afterwards even if refreshing failed.
            worksheet.app.orderDialogHelper.needsRefresh = true;
            worksheet.app.refreshState();
        } catch (Exception exception) {
            worksheet.app.logException(exception);
        }
        if (worksheet.lastDialog != null && worksheet.lastDialog.isShowing()) {
            worksheet.lastDialog.dismiss();
        }
    }

    private static void prodoljit_poshuk_zaiavky(Worksheet worksheet) {
        try {
            worksheet.stopProstoi();
            worksheet.app.refreshState();
        } catch (Exception exception) {
            worksheet.app.logException(exception);
        }
        // With an order present, the order dialog is reset and lastDialog is left open; otherwise
        // an open lastDialog is closed.
        if (worksheet.app.hasOrder) {
            worksheet.app.orderDialogHelper.resetDialog();
        } else if (worksheet.lastDialog != null && worksheet.lastDialog.isShowing()) {
            worksheet.lastDialog.dismiss();
        }
    }

    private static void pozvonit_klientu(Worksheet worksheet) {
        // When connected and the setting is not 1, the server is asked to dial; otherwise, for
        // example with the setting at 1, the phone dials directly only if CALL_PHONE is granted,
        // and otherwise nothing happens.
        if (worksheet.app.isConnected() && worksheet.app.getIntSetting("srazu_zvonim_klientu_bez_dialoga") != 1) {
            worksheet.app.orderDialogHelper.resetDialog();
            worksheet.app.sendCommand("05:dial_client");
        } else if (worksheet.app.hasPermission(worksheet.app.mainActivity, "android.permission.CALL_PHONE")) {
            worksheet.app.orderDialogHelper.dialPhone(worksheet.app.clientPhone);
        }
    }

    private static void pokazat_novost_poteri_gps(Worksheet worksheet) {
        try {
            // The news id is read before refreshState and passed as the "id" extra; the intent
            // uses the app as context but is started from mainActivity.
            String id = worksheet.app.getSetting("id_news_gps_lost");
            worksheet.app.refreshState();
            Intent intent = new Intent(worksheet.app, WebViewActivity.class);
            intent.putExtra("id", id);
            worksheet.app.mainActivity.startActivity(intent);
        } catch (Exception exception) {
            worksheet.app.logException(exception);
        }
        // This closes aboutDialog, not lastDialog, and does so even when opening the activity
        // failed.
        if (worksheet.aboutDialog != null && worksheet.aboutDialog.isShowing()) {
            worksheet.aboutDialog.dismiss();
        }
    }
}
