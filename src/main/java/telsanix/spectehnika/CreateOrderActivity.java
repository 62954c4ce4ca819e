/*
 * Form screen for creating an order. It covers pickup and destination points, a start time, a
 * phone, a comment, a naznachit_poz or naznachit_phone value, two optional amounts, and a slugbi
 * choice with options. Most inputs are persisted as application settings (tochka1, tochka2,
 * kogdaTextView, summa_otkata, summa_zakaza and others), and onResume refills the visible fields
 * from them each time the screen comes to the front. loadSlugbiAndOptions fetches the slugbi and
 * option lists over HTTP. buttonSaveOnClick validates the form and starts OrderSubmitThread, and
 * the static createOrder builds the JSON request from settings and activity fields. Code running
 * off the main thread reaches the UI only by posting to handler.
 */
package telsanix.spectehnika;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.github.reinaldoarrosi.maskededittext.MaskedEditText;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DispatchRunnable;
import androidx.fragment.app.FragmentActivity;
import unnamed.SpinnerLayout;
import unnamed.DateButtonListener;
import unnamed.DialogButtonListener;
import unnamed.DialogKeyListener;
import unnamed.AmountSaveListener;
import unnamed.CallbackRunnable;
import unnamed.DialogDismissListener;
import unnamed.PhoneKeyListener;
import unnamed.OrderSubmitThread;
import unnamed.CreateOrderTask;
import unnamed.KeyListenerFactory;
import unnamed.ActionThread;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class CreateOrderActivity extends FragmentActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener
{
    public static final int INITIAL_INDEX = 0;
    public TimePickerDialog timePickerDialog;
    public DatePickerDialog datePickerDialog;
    public ArrayList unusedList;
    /**
     * Filled by loadSlugbiAndOptions from the server's "slugbi" array. When it is passed to
     * setupSpinner, each entry's "name" becomes a label.
     */
    public JSONArray slugbiArray;
    /**
     * Filled from the "options" array of the same server reply.
     */
    public JSONArray optionsArray;
    public Calendar calendar;
    public TextView dateTextView;
    /**
     * Sent as id_slugbi by createOrder, where sanitizeParam turns a null value into an empty
     * string.
     */
    public String slugbiId;
    /**
     * Shared by the comment dialog and the naznachit dialog. Each opener dismisses a showing
     * dialog before replacing it, so at most one of the two is open.
     */
    public Dialog dialog;
    public CreateOrderActivity activity;
    public OsmandApplication app;
    /**
     * Created in the constructor, which runs on the main thread, so runnables posted from worker
     * threads execute on the UI thread.
     */
    public final Handler handler;
    /**
     * Holds JSON objects with "id" and "parent_ids" strings, in the order they were added.
     * createOrder reads them back from the end.
     */
    public JSONArray selectedOptions;

    public CreateOrderActivity()
    {
        new SimpleDateFormat("yyyy-MM-dd HH:mm");
        handler = new Handler();
        selectedOptions = new JSONArray();
    }

    /**
     * Left empty because onTimeSet reads the chosen date straight from datePickerDialog's picker.
     */
    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3)
    {
    }

    @Override
    public final void onBackPressed()
    {
        // Also hides a progress box that createOrder may have left visible.
        super.onBackPressed();
        app.hideProgressDialog();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the
        // framework throws.
        requestWindowFeature(1);
        super.onCreate(bundle);
        setContentView(R.layout.order_activity);
        activity = this;
        app = (OsmandApplication) getApplication();
        app.getClass();
        calendar = Calendar.getInstance(TimeZone.getDefault());
        dateTextView = (TextView) findViewById(R.id.kogdaTextView);
        // This is the same flag that makes createOrder send summa_otkata and fix_price.
        if (app.getIntSetting("show_summa_otkata") == 1)
        {
            ((LinearLayout) findViewById(R.id.otkatLinearLayout)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.summaZakazaLinearLayout)).setVisibility(View.VISIBLE);
        }

        MaskedEditText textViewPhone = (MaskedEditText) findViewById(R.id.textViewPhone);
        // The escaped characters are fixed text, so only the ten digits are typed. onResume strips
        // "+7" from the stored number before setting it, to match this prefix.
        textViewPhone.setMask("\\+\\7(999) 999 9999");
        textViewPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        textViewPhone.setOnKeyListener(new PhoneKeyListener(this, textViewPhone));
        new ActionThread(1, this).start();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        try
        {
            // Both points are stored as JSON settings whose text fields are URL-encoded, hence the
            // decode calls. Any exception below ends the method silently and leaves the fields
            // after it unchanged.
            JSONObject o1 = app.getJsonSetting("tochka1");
            JSONObject o2 = app.getJsonSetting("tochka2");
            app.getClass();
            String street = URLDecoder.decode(OsmandApplication.getJsonString("street", o1));
            app.getClass();
            String street2 = URLDecoder.decode(OsmandApplication.getJsonString("street", o2));
            app.getClass();
            String dom = URLDecoder.decode(OsmandApplication.getJsonString("dom", o1));
            app.getClass();
            String dom2 = URLDecoder.decode(OsmandApplication.getJsonString("dom", o2));
            app.getClass();
            String podezd = URLDecoder.decode(OsmandApplication.getJsonString("podezd", o1));

            String data = app.getSetting("kogdaTextView");
            ((TextView) findViewById(R.id.kogdaTextView)).setText(data);
            ((TextView) findViewById(R.id.commentEditText)).setText(app.getSetting("comentText"));

            TextView idpozEditText = (TextView) findViewById(R.id.idbortEditText);
            String naznachitPoz = app.getSetting("naznachit_poz");
            // Shows naznachit_poz when it is non-empty, otherwise naznachit_phone, in the same
            // field.
            idpozEditText.setText(naznachitPoz.equals("") ? app.getSetting("naznachit_phone") : naznachitPoz);

            ((MaskedEditText)findViewById(R.id.textViewPhone)).setText(app.getSetting("textViewPhone").replace("+7", ""));

            if (street.equals(""))
                street = "";

            // Builds the pickup line as street, dom and podezd joined by commas, skipping empty
            // parts. For example, street "Main", dom "5" and podezd "" give "Main, 5".
            if (!dom.equals(""))
                street += ", " + dom;

            if (!podezd.equals(""))
                street += ", " + podezd;

            if (street2.equals(""))
                street2 = "";

            // The destination line uses only street and dom.
            if (!dom2.equals(""))
                street2 += ", " + dom2;

            ((TextView) findViewById(R.id.textViewOtkudaNiz)).setText(street);
            ((TextView) findViewById(R.id.textViewKuda)).setText(street2);
            ((TextView) findViewById(R.id.otkatEditText)).setText(app.getSetting("summa_otkata"));
            ((TextView) findViewById(R.id.summaZakazaEditText)).setText(app.getSetting("summa_zakaza"));
        }
        catch (Exception ignored)
        {
        }

    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute)
    {
        try
        {
            // Formats as yyyy-MM-dd HH:mm. getMonth is zero based, so month index 2 is written as
            // 03, and hour 9 with minute 5 becomes 09:05.
            String DateTimeString = String.format("%d-%02d-%02d %02d:%02d", datePickerDialog.getDatePicker().getYear(), datePickerDialog.getDatePicker().getMonth() + 1, datePickerDialog.getDatePicker().getDayOfMonth(), hour, minute);
            dateTextView.setText(DateTimeString);
            DateTimeString = String.format("%d-%02d-%02d %02d:%02d", datePickerDialog.getDatePicker().getYear(), datePickerDialog.getDatePicker().getMonth() + 1, datePickerDialog.getDatePicker().getDayOfMonth(), hour, minute);
            // Persisted so that onResume restores it the next time the screen is resumed.
            app.putSetting("kogdaTextView", DateTimeString);
        }
        catch (Exception ignored)
        {

        }

    }

    public void kogdaLayoutOnClick(View view)
    {
        Calendar rightNow = Calendar.getInstance(calendar.getTimeZone());
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero based) and DAY_OF_MONTH, so the picker
        // opens on today's date in the calendar's time zone.
        int year = rightNow.get(1);
        int month = rightNow.get(2);
        int day = rightNow.get(5);
        String cancelString = app.getResources().getString(R.string.cancel);
        String clearString = app.getResources().getString(R.string.clear);
        String okstring = app.getResources().getString(R.string.ok);
        // Kept in the field because onTimeSet later reads the chosen date from it. Opening the
        // picker again replaces the previous dialog.
        datePickerDialog = new DatePickerDialog(this, 5, (DatePickerDialog.OnDateSetListener)this, year, month, day);
        // Button ids -2, -3 and -1 are the negative, neutral and positive slots, and each slot's
        // DateButtonListener gets its own code.
        datePickerDialog.setButton(-2, cancelString, new DateButtonListener(this, 2));
        datePickerDialog.setButton(-3, clearString, new DateButtonListener(this, 0));
        datePickerDialog.setButton(-1, okstring, new DateButtonListener(this, 1));
        datePickerDialog.show();
    }

    public void onClickOtkat(View v)
    {
        // Uses a local dialog rather than the shared field, so the other dialog openers never
        // dismiss it.
        Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.header_bg2);
        dialog.setContentView(R.layout.otkat_dialog);
        String title = getResources().getString(R.string.summa_otkata);
        dialog.setTitle(title);
        String summaotkata = app.getSetting("summa_otkata");
        EditText summaotkataedittext = (EditText) dialog.findViewById(R.id.summaOtkataEditText);
        summaotkataedittext.setText(summaotkata);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // AmountSaveListener handles OK here with code 0; the twin dialog in onClickSummaZakaza
        // uses code 1.
        dialogButtonOK.setOnClickListener(new AmountSaveListener(this, summaotkataedittext, dialog, 0));
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setOnClickListener(new DialogDismissListener(dialog, 0));
        dialog.setOnKeyListener(new KeyListenerFactory(2));
        dialog.show();

    }

    public void onClickSummaZakaza(View v)
    {
        // Follows the same flow as onClickOtkat, but reads summa_zakaza and passes listener codes
        // 1 and 3.
        Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.header_bg2);
        dialog.setContentView(R.layout.summa_zakaza_dialog);
        String title = getResources().getString(R.string.summa_zakaza);
        dialog.setTitle(title);
        String summazakaza = app.getSetting("summa_zakaza");
        EditText summazakazaedittext = (EditText) dialog.findViewById(R.id.summaEditText);
        summazakazaedittext.setText(summazakaza);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setOnClickListener(new AmountSaveListener(this, summazakazaedittext, dialog, 1));
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setOnClickListener(new DialogDismissListener(dialog, 1));
        dialog.setOnKeyListener(new KeyListenerFactory(3));
        dialog.show();
    }

    public void onClickComment(View v)
    {
        try
        {
            // Dismissing first keeps a second tap from stacking dialogs on the shared field.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            dialog = new Dialog(this, R.style.Dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.color.backgroundColorBlack);
            dialog.setContentView(R.layout.text_dialog_comment);
            String title = getResources().getString(R.string.comment_for_driver);
            dialog.setTitle(title);
            final EditText editText = (EditText) dialog.findViewById(R.id.editText1);

            Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
            // OK and Cancel share DialogButtonListener and are told apart by codes 2 and 3. The
            // naznachit dialog uses codes 0 and 1.
            dialogButtonOK.setOnClickListener(new DialogButtonListener(this, 2));
            Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
            dialogButtonCancel.setOnClickListener(new DialogButtonListener(this, 3));
            dialog.setOnKeyListener(new DialogKeyListener(this, 1));
            dialog.show();
        }
        catch (Exception e)
        {
            app.logException(e);
        }
    }
    public void onClickIdBortOrPhone(View v)
    {
        try
        {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            // Uses the same shared dialog as onClickComment, so opening one closes the other.
            dialog = new Dialog(this, R.style.Dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.color.backgroundColorBlack);
            dialog.setContentView(R.layout.text_dialog_naznachit);
            String title = getResources().getString(R.string.pozivnoi_or_phone);
            dialog.setTitle(title);
            final EditText editTextId = (EditText) dialog.findViewById(R.id.editText1);
            final EditText editTextPhone = (EditText) dialog.findViewById(R.id.editText1);

            Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
            dialogButtonOK.setOnClickListener(new DialogButtonListener(this, 0));
            Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
            dialogButtonCancel.setOnClickListener(new DialogButtonListener(this, 1));
            dialog.setOnKeyListener(new DialogKeyListener(this, 0));
            dialog.show();
        }
        catch (Exception e)
        {
            app.logException(e);
        }

    }

    public void backOnClick(View view)
    {
        // Calls the superclass directly, so this path skips the override's hideProgressDialog
        // step.
        super.onBackPressed();
    }

    public void otkudaOnClick(View view)
    {
        try
        {
            Intent intent = new Intent(this, MapMyLocationChangeActivityOSM.class);
            // The "hu" value "1" here and "2" in kudaOnClick distinguish the two map launches.
            // onResume rereads tochka1 and tochka2 when this screen comes back.
            intent.putExtra("hu", "1");
            startActivity(intent);
        }
        catch (Exception e)
        {
            app.logException(e);
        }
    }

    public void kudaOnClick(View view)
    {
        try
        {
            Intent intent = new Intent(this, MapMyLocationChangeActivityOSM.class);
            intent.putExtra("hu", "2");
            startActivity(intent);
        }
        catch (Exception e)
        {
            app.logException(e);
        }
    }

    public void buttonSaveOnClick(View v)
    {
        try
        {
            String phone = ((EditText) findViewById(R.id.textViewPhone)).getText().toString();
            String otkuda = ((TextView) findViewById(R.id.textViewOtkudaNiz)).getText().toString();
            LinearLayout optionHeaderLayout = (LinearLayout) this.findViewById(R.id.optionHeaderLayout);
            // The slugbi spinner is looked up inside optionHeaderLayout. If it is absent, the
            // lookup throws and the exception is only logged.
            Spinner s = (Spinner) optionHeaderLayout.findViewById(R.id.spinner);
            int slugbiPosition = s.getSelectedItemPosition();

            // Checks run in order and only the first failure is shown: an empty pickup address,
            // then a phone that is empty or fails Patterns.PHONE, then spinner position 0.
            if (otkuda.equals(""))
                app.showMessage(activity, app.getLocalizedString(R.string.error), "Задайте адрес откуда забрать клиента");
            else if (TextUtils.isEmpty(phone) || !Patterns.PHONE.matcher(phone).matches())
                app.showMessage(activity, app.getLocalizedString(R.string.error), "Телефон введен в неправильном формате. Исправьте.");
            else if (slugbiPosition == 0)
                app.showMessage(activity, app.getLocalizedString(R.string.error), "Выберите вид техники.");
            else
            {
                String kogda = ((TextView) findViewById(R.id.kogdaTextView)).getText().toString();
                String comment = ((TextView) findViewById(R.id.commentEditText)).getText().toString();
                (new OrderSubmitThread(this, phone, kogda, comment)).start();
            }

        }
        catch (Exception exception)
        {
            app.logException(exception);
        }

    }


    // Strips characters the server treats specially, then URL-encodes the value
    public static String sanitizeParam(String param)
    {
        // Null becomes an empty string rather than "null".
        if (param == null)
            return "";

        try
        {
            // The replacements run in order before encoding. For example, a;b "null"#1 becomes a,b
            // /1, which encodes to a%2Cb+%2F1. The "null" removal also strips that text inside
            // longer words.
            param = URLEncoder.encode(param.replaceAll("\"", "").replaceAll(";", ",").replaceAll("#", "/")
                    .replaceAll("null", ""), "UTF-8");
        }
        catch (Exception ignored)
        {
        }
        // If encoding throws, the original value is returned without the replacements.
        return param;
    }

    public static void createOrder(CreateOrderActivity activity, String phone2, String startBy, String comment)
    {
        try
        {
            // Amounts and assignment values are read from settings, not from views, so only values
            // already saved there are sent.
            String naznachit_poz = activity.app.getSetting("naznachit_poz");
            String summa_otkata = activity.app.getSetting("summa_otkata");
            String summa_zakaza = activity.app.getSetting("summa_zakaza");
            String naznachit_phone = activity.app.getSetting("naznachit_phone");
            // createOrder runs on OrderSubmitThread; the box is shown on the main thread.
            activity.handler.post(() -> activity.app.showProgress(activity, "Создаем заказ"));
            Locale current = Locale.getDefault();
            String language = current.getLanguage();
            JSONObject jsonobject = new JSONObject();
            JSONArray tochki = new JSONArray();
            // Every value except tochki, chat_s_klientom and id_bort_order_owner is URL-encoded by
            // sanitizeParam before going into the JSON. The whole JSON string is then posted as
            // one form field.
            jsonobject.put("ver", sanitizeParam(String.valueOf(activity.app.getVersionCode())));
            jsonobject.put("phone", sanitizeParam(activity.app.login));
            jsonobject.put("comment", sanitizeParam(comment));
            jsonobject.put("naznachit_poz", sanitizeParam(naznachit_poz));
            jsonobject.put("naznachit_phone", sanitizeParam(naznachit_phone));
            if (activity.app.getIntSetting("show_summa_otkata") == 1)
            {
                // With the flag on, summa_otkata defaults to "0" when empty. fix_price is sent
                // only for a non-empty value other than "0".
                if (!summa_otkata.equals(""))
                    jsonobject.put("summa_otkata", sanitizeParam(summa_otkata));
                else
                    jsonobject.put("summa_otkata", sanitizeParam("0"));

                if (!summa_zakaza.equals("") && !summa_zakaza.equals("0"))
                    jsonobject.put("fix_price", sanitizeParam(summa_zakaza));

            }

            // tochka1 must hold valid JSON. An empty or malformed value throws and ends in the
            // error message below.
            JSONObject o1 = new JSONObject(activity.app.getSetting("tochka1"));

            activity.app.getClass();
            String podezd = OsmandApplication.getJsonString("podezd", o1);
            // podezd is moved out of the point object and sent as a top-level field.
            o1.remove("podezd");
            jsonobject.put("podezd", sanitizeParam(podezd));
            tochki.put(o1);
            // The destination point is optional and is added only when stored.
            if (!activity.app.getSetting("tochka2").equals(""))
            {
                JSONObject o2 = new JSONObject(activity.app.getSetting("tochka2"));
                tochki.put(o2);
            }
            jsonobject.put("tochki", tochki);
            // Only one option per parent group is sent, the last selected one wins
            ArrayList parent_ids = new ArrayList<>();
            String ids = "";
            // Walking backwards keeps the most recently added option for each parent_ids value.
            // For example, entries (3,A), (5,A), (7,B) yield 7 then 5, so ids is "7,5".
            for (int i = activity.selectedOptions.length() - 1; i >= 0; i--)
            {
                String id = activity.selectedOptions.getJSONObject(i).getString("id");
                String parent_id = activity.selectedOptions.getJSONObject(i).getString("parent_ids");
                if (!parent_ids.contains(parent_id))
                {
                    parent_ids.add(parent_id);
                    if (ids.equals(""))
                        ids = ids + id;
                    else
                        ids = ids + "," + id;
                }
            }
            jsonobject.put("options", sanitizeParam(ids));
            jsonobject.put("dt_predv", sanitizeParam(startBy));
            jsonobject.put("chat_s_klientom", "false");
            jsonobject.put("hu", sanitizeParam("android"));
            jsonobject.put("id_slugbi", sanitizeParam(activity.slugbiId));
            jsonobject.put("operPressOk", sanitizeParam("true"));
            jsonobject.put("locale", sanitizeParam(language));
            jsonobject.put("phone2", sanitizeParam(phone2));
            jsonobject.put("imei", sanitizeParam(activity.app.getImei()));
            jsonobject.put("id_bort_order_owner", activity.app.idBort);
            String jsonstring = jsonobject.toString();

            String urlorder = activity.app.getServerUrl() + "/driverService2/createOrder.php";
            ArrayList nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("jsonString", jsonstring));
            nameValuePairs.add(new BasicNameValuePair("operPressOk", sanitizeParam("true")));
            // This is a blocking POST; a null result would throw at startsWith and take the error
            // path.
            String result = activity.app.postRequest(urlorder, nameValuePairs);
            // There are three outcomes, each posted to the main thread. A JSON object passes its
            // message_ to CreateOrderTask, and a reply without message_ throws into the catch. The
            // literal "false" goes to CallbackRunnable. Any other text is handed raw to
            // DispatchRunnable.
            if (result.startsWith("{"))
            {
                JSONObject o = new JSONObject(result);
                String message = o.getString("message_");
                activity.handler.post(new CreateOrderTask(activity, message,0));
            }
            else if (result.equals("false"))
            {
                activity.handler.post(new CallbackRunnable(6, activity));
            }
            else
            {
                activity.handler.post(new DispatchRunnable(6, activity, result, false));
            }

        }
        catch (Exception exception)
        {
            activity.app.logException(exception);
            // Failures hide the progress box and show a generic error, posted through handler so
            // the views are touched on the UI thread.
            activity.handler.post(() -> {
                activity.app.hideProgressDialog();
                activity.app.showMessage(activity, activity.app.getLocalizedString(R.string.error), "Не удалось создать заказ");
            });
        }
    }

    public final void loadSlugbiAndOptions()
    {
        JSONObject jsonData = new JSONObject();
        try
        {
            // With an empty server URL, nothing is loaded and no error is shown.
            if (!app.getServerUrl().equals(""))
            {
                // The request and the sleep below run inline, so callers must be off the main
                // thread; the toast is posted through handler.
                String result = app.httpGet(app.getServerUrl() + "/driverService2/getSlugbiAndOptions.php");
                // On any of the three failure replies, it shows the reply, waits 5 seconds and
                // calls itself again. This repeats until a usable reply arrives.
                if (result.equals("connectionerror") || result.equals("error") || result.equals(""))
                {
                    handler.post(() -> Toast.makeText(app, "Ошибка при загрузке служб:" + result, Toast.LENGTH_LONG).show());
                    Thread.sleep(5000);
                    loadSlugbiAndOptions();
                }
                else
                {
                    // The reply must contain slugbi, options and hint. A missing key throws and is
                    // swallowed, leaving the arrays updated partly or not at all.
                    JSONObject o = new JSONObject(result);
                    slugbiArray = o.getJSONArray("slugbi");
                    optionsArray = o.getJSONArray("options");
                    String hint_from_server = o.getString("hint");
                    // The hint reaches CreateOrderTask with code 1 on the main thread.
                    handler.post(new CreateOrderTask(this, hint_from_server, 1));
                }
            }
        }
        catch (Exception ignored)
        {

        }

    }

    public final void setupSpinner(JSONArray array, String title, AdapterView.OnItemSelectedListener listener, int parentLayoutViewId)
    {
        try
        {
            LinearLayout parentLayout = (LinearLayout) findViewById(parentLayoutViewId);
            List items = null;
            if (array != null)
            {
                int slugbiLen = array.length();
                String[] slugbiNames = new String[slugbiLen];
                for (int i = 0; i < slugbiLen; i++)
                {
                    String value = null;
                    try
                    {
                        // An entry without a name leaves a null label in its slot.
                        value = array.getJSONObject(i).getString("name");
                    }
                    catch (JSONException ignored)
                    {

                    }
                    slugbiNames[i] = value;
                }
                items = Arrays.asList(slugbiNames);
            }
            // A null array leaves items null, so this copy throws and the catch skips adding the
            // spinner.
            ArrayList itemArrayList = new ArrayList(items);
            CreateOrderActivity context = activity;
            AdapterView.OnItemSelectedListener onItemSelectedListener = listener;
            // Each call appends a new SpinnerLayout, so two calls for one parent show two
            // spinners.
            parentLayout.addView(new SpinnerLayout(context, itemArrayList, title, onItemSelectedListener));
        }
        catch (Exception e)
        {
        }

    }
}
