/*
 * Click listener whose behaviour is chosen by kind. Kinds 0 and 1 call openBlablacarForm with an
 * empty string on a myPredzakazActivity and then hide a floating button together with its label.
 * Any other kind offers ways to contact a phone number. The three generic fields are cast
 * differently for each kind, so whoever builds the handler must pair kind with matching objects,
 * or onClick fails with ClassCastException. In the contact case the handler dismisses the dialog,
 * builds a dial intent plus intents for messenger apps found on the device, and starts either that
 * one intent or a chooser.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import telsanix.activity.tab.myPredzakazActivity;
import telsanix.driver.OsmandApplication;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 and 1 expect a myPredzakazActivity target, and any other
     * value expects a PhoneStepsAdapter.
     */
    public final int kind;
    public final Object target;
    /**
     * Cast to FloatingActionButton for kinds 0 and 1 and to Dialog otherwise.
     */
    public final KeyEvent.Callback view;
    /**
     * Cast to TextView for kinds 0 and 1 and to PhoneEntry otherwise.
     */
    public final Object extra;

    public ClickHandler(Object target, KeyEvent.Callback captured, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = captured;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                myPredzakazActivity self = (myPredzakazActivity) target;
                FloatingActionButton fab = (FloatingActionButton) this.view;
                TextView textView = (TextView) extra;
                myPredzakazActivity instance2 = myPredzakazActivity.instance;
                self.openBlablacarForm("");
                myPredzakazActivity.hideFab(fab, textView);
                break;
            }
            case 1: {
                myPredzakazActivity self = (myPredzakazActivity) target;
                FloatingActionButton fab = (FloatingActionButton) this.view;
                TextView textView = (TextView) extra;
                myPredzakazActivity instance2 = myPredzakazActivity.instance;
                self.openBlablacarForm("");
                myPredzakazActivity.hideFab(fab, textView);
                break;
            }
            default:
                PhoneStepsAdapter self = (PhoneStepsAdapter) target;
                Dialog dialog = (Dialog) this.view;
                PhoneEntry entry = (PhoneEntry) extra;

                dialog.dismiss();
                OsmandApplication app = self.app;
                String phone = entry.phone;
                Activity activity = self.dialogContext;
                // keep only digits and '+' for the dial and messenger links
                String number = phone.replaceAll("[^0-9+]", "");
                // For "+7 (900) 123-45-67" the number becomes "+79001234567". The dial intent is
                // always added first, so the list is never empty when it is read below.
                ArrayList<Intent> intents = new ArrayList<>();
                Intent dialIntent = new Intent("android.intent.action.DIAL");
                dialIntent.setData(Uri.parse("tel:" + number));
                intents.add(dialIntent);
                Intent whatsAppIntent = new Intent("android.intent.action.VIEW");
                whatsAppIntent.setPackage("com.whatsapp");
                whatsAppIntent.setData(Uri.parse("https://wa.me/" + number));
                // The WhatsApp intent is always built, but it is added only when its package is
                // installed.
                if (app.isPackageInstalled("com.whatsapp")) {
                    intents.add(whatsAppIntent);
                }
                // A null package means no Telegram intent is added.
                String telegramPackage = app.getTelegramPackage();
                if (telegramPackage != null) {
                    Intent telegramIntent = new Intent("android.intent.action.VIEW");
                    telegramIntent.setPackage(telegramPackage);
                    telegramIntent.setData(Uri.parse("tg://resolve?phone=" + number));
                    intents.add(telegramIntent);
                }
                Intent maxIntent = new Intent("android.intent.action.VIEW");
                maxIntent.setPackage("ru.oneme.app");
                maxIntent.setData(Uri.parse("https://max.ru/:share?text=" + Uri.encode(number)));
                if (app.isPackageInstalled("ru.oneme.app")) {
                    intents.add(maxIntent);
                }
                // With several intents, the first one (the dial intent) becomes the chooser's main
                // target and the rest are passed as initial intents. With only the dial intent, it
                // starts directly without a chooser.
                if (intents.size() > 1) {
                    Intent chooser = Intent.createChooser(intents.remove(0),
                            "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0441\u043f\u043e\u0441\u043e\u0431 \u0441\u0432\u044f\u0437\u0438");
                    chooser.putExtra("android.intent.extra.INITIAL_INTENTS",
                            (Parcelable[]) intents.toArray(new Intent[0]));
                    activity.startActivity(chooser);
                } else {
                    activity.startActivity(intents.get(0));
                }
        }
    }
}
