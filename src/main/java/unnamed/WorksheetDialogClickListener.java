/*
 * Handles a button press in a dialog on the Worksheet screen, choosing its work by actionType.
 * Each path except 7 calls finishStop first when prostoiStartMs is non-zero, with the id from the
 * prostoi_t_free setting. Both paths then clear the debug and price views and hide the buttons,
 * and any exception is logged instead of being thrown. Path 0 builds the report with
 * buildOrderReport and rebuilds it with a second template when the first holds a marker. The
 * default path picks its command format from protocolVersion.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import androidx.core.content.ContextCompat;

import telsanix.activity.tab.Worksheet;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * actionType 0 builds the end-of-order report and stores its command in "command_buffer" without
 * sending it. 7 closes the box after a photo is sent. Any other value sends a command only while
 * online.
 */
public final class WorksheetDialogClickListener implements DialogInterface.OnClickListener {

    public final int actionType;
    public final String zakazData;
    public final Worksheet worksheet;

    public WorksheetDialogClickListener(Worksheet worksheet, String zakazData, int actionType) {
        this.actionType = actionType;
        this.worksheet = worksheet;
        this.zakazData = zakazData;
    }

    /** The OK button (actionType 7) of the box a DispatchRunnable3 of the tab shows. */
    public WorksheetDialogClickListener(DispatchRunnable3 shown, int actionType, String text) {
        this((Worksheet) shown.target, text, actionType);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (actionType) {
            case 7:
                // OK of the box after a photo is sent: it only closes.
                dialog.dismiss();
                break;
            case 0: {
                try {
                    OsmandApplication application = worksheet.app;
                    // A prostoiStartMs of 0 means there is nothing to finish before the report is
                    // built.
                    if (application.additionService.prostoiStartMs != 0) {
                        int id_t = application.getIntSetting("prostoi_t_free");
                        worksheet.app.additionService.finishStop(id_t, true);
                    }
                    // Element 0 is the command text and element 1 the total passed to
                    // showOrderTotal.
                    String[] resultDialogArr = worksheet.buildOrderReport(zakazData, "CreateNotificationDialogEndZakazBezInterneta1", false);
                    // When the first report holds this marker, the message is announced, logged
                    // and shown as a notification. The app is then flagged finishedOffline with
                    // priceForGibrid 0, and the report is rebuilt from the second template. That
                    // result replaces the first, so only it is buffered.
                    if (resultDialogArr[0].contains("taxometr tochka_dop_adres")) {
                        worksheet.app.announce("Заказ завершён по таксометру: не отмечена точка маршрута или завершение далеко от конечного адреса, а без связи сервер не может пересчитать цену гибрида.");
                        worksheet.app.logEvent("Заказ завершён по таксометру: не отмечена точка маршрута или завершение далеко от конечного адреса, а без связи сервер не может пересчитать цену гибрида.");
                        worksheet.app.showNotification("Завершение заказа", "Заказ завершён по таксометру: не отмечена точка маршрута или завершение далеко от конечного адреса, а без связи сервер не может пересчитать цену гибрида.");
                        worksheet.app.finishedOffline = true;
                        worksheet.app.priceForGibrid = 0;
                        resultDialogArr = worksheet.buildOrderReport(zakazData, "CreateNotificationDialogEndZakazBezInterneta2", false);
                    }
                    //Пишем команду
                    worksheet.app.putSetting("command_buffer", resultDialogArr[0]);

                    // Split on '#', this gives three elements for showOrderTotal: the total,
                    // 'OK:next zakaz;sound:0' and '60000:next zakaz'.
                    String texToSpeak = "итого: " + resultDialogArr[1] + "#OK:next zakaz;sound:0#60000:next zakaz";

                    // Both taxometr_tochka settings are set to true and 0 on each finish through
                    // this path.
                    worksheet.app.putSetting("taxometr_tochka", "true");
                    worksheet.app.putSetting("taxometr_tochka_n", "0");

                    worksheet.app.showOrderTotal(resultDialogArr[1], texToSpeak.split("#"));

                    Worksheet.getDebugView(worksheet).setText("");
                    Worksheet.getPriceButton(worksheet).setText("");
                    Worksheet.getPriceButton(worksheet).setTextColor(ContextCompat.getColor(worksheet, R.color.home_text_primary));

                    // Скрытие кнопок
                    worksheet.updateButtons("", false);
                } catch (Exception e) {
                    // A failure at any step, including indexing the report array, skips every
                    // later step in the block, so the views may stay uncleared.
                    worksheet.app.logException(e);

                }
                break;
            }
            default: {
                try {
                    // When offline, nothing is stopped or sent, but the views are still cleared
                    // and the buttons hidden below.
                    if (worksheet.app.isOnline()) {
                        worksheet.app.stopTaximeter(worksheet.app.getTaximeterState());
                        if (worksheet.app.additionService.prostoiStartMs != 0) {
                            int id_t = worksheet.app.getIntSetting("prostoi_t_free");
                            worksheet.app.additionService.finishStop(id_t, true);
                        }
                        OsmandApplication application = worksheet.app;
                        int protocolVersion = application.protocolVersion;
                        // Version 0 sends the report built from the
                        // CreateNotificationDialogEndZakaz template. Version 1 recalculates the
                        // trip and sends a compact command, so zakazData "A" with tripPrice 123.6
                        // gives "01:A;pp=124;" followed by getTripInfo. Any other version sends
                        // nothing.
                        if (protocolVersion == 0) {
                            String[] resultDialogArr_ = worksheet.buildOrderReport(zakazData, "CreateNotificationDialogEndZakaz", false);
                            worksheet.app.sendCommand(resultDialogArr_[0]);
                        } else if (protocolVersion == 1) {
                            application.recalculateTrip(false, true);
                            String msg_kom = "01:" + zakazData + ";pp=" + Math.round(worksheet.app.tripPrice) + ";" + worksheet.app.getTripInfo();
                            worksheet.app.sendCommand(msg_kom);
                        }
                    }
                    Worksheet.getDebugView(worksheet).setText("");
                    Worksheet.getPriceButton(worksheet).setText("");
                    Worksheet.getPriceButton(worksheet).setTextColor(ContextCompat.getColor(worksheet, R.color.home_text_primary));

                    // Скрытие кнопок
                    worksheet.updateButtons("", false);
                } catch (Exception e) {
                    worksheet.app.logException(e);
                }
                break;
            }
        }
    }
}
