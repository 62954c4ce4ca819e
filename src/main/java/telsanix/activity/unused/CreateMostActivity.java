/*
 * Collects a trip request with a departure and destination city, search radii and a date range,
 * and sends it as one JSON command. Values gather in the shared app.mostParams object. City
 * descriptions and place ids arrive as intent extras each time the screen resumes, and Save adds
 * the radii, the dates and the coordinates looked up for each place id. The city buttons finish
 * this screen and open MostSelectCityActivity, so on return the screen is created afresh and the
 * dates reset, while the chosen cities survive in app.mostParams. Save checks the fields in a
 * fixed order and sends only when the distance check leaves the radii unchanged.
 */
package telsanix.activity.unused;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import unnamed.DateTimeDialogBuilder;
import unnamed.DatePickerCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class CreateMostActivity extends FragmentActivity {
    /**
     * Formats both date fields to minute precision; Save stores this field text, not the Date
     * fields, as date1 and date2.
     */
    public final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public OsmandApplication app;
    /**
     * startDate and endDate are set in onCreate and compared by Save; the end-date picker takes
     * its minimum from startDate.
     */
    public Date startDate;
    public Date endDate;
    public CreateMostActivity activity;
    /**
     * Separate callbacks, built with index 0 and 1, go to the start and end pickers, so each
     * dialog is given its own listener.
     */
    public final DatePickerCallback datePicker1Listener = new DatePickerCallback(this,0);

    public final DatePickerCallback datePicker2Listener = new DatePickerCallback(this,1);

    public void backOnClick(View v) {
        super.onBackPressed();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.most_activity);
        // activity is the context passed to every app.showMessage call in this class.
        activity = this;

        app = (OsmandApplication) getApplication();

        Date date = new Date();
        ((EditText) findViewById(R.id.editTextdatePicker1)).setText(dateTimeFormat.format(date));
        startDate = date;

        // For example, if the screen opens at 10:00, the end field shows 10:00 of the next day.
        Date date2 = new Date(date.getTime() + DateUtils.DAY_IN_MILLIS);//По умолчанию прибавляю сутки

        ((EditText) findViewById(R.id.editTextdatePicker2)).setText(dateTimeFormat.format(date2));
        endDate = date2;
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Opens city selection for the departure point, marked by extra "hu" = "1". This screen
     * finishes even if the launch throws, so a return creates it anew with fresh dates.
     */
    public void otkudaOnClick(View v) {
        try {
            Intent intent = new Intent();
            intent.setClass(this, MostSelectCityActivity.class);
            intent.putExtra("hu", "1");
            startActivity(intent);
        } catch (Exception e) {
            app.logException(e);
        }
        this.finish();
    }

    /**
     * Same as otkudaOnClick for the destination, with "hu" set to "2".
     */
    public void kudaOnClick(View v) {
        try {
            Intent intent = new Intent();
            intent.setClass(this, MostSelectCityActivity.class);
            intent.putExtra("hu", "2");
            startActivity(intent);
        } catch (Exception e) {
            app.logException(e);
        }
        this.finish();
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Extras come from the intent that started this screen. An intent with no extras leaves
        // the stored values in place, because putIfNotEmpty skips null.
        Intent intent = getIntent();
        String description1 = intent.getStringExtra("description1");
        String description2 = intent.getStringExtra("description2");
        String id1 = intent.getStringExtra("id1");
        String id2 = intent.getStringExtra("id2");
        putIfNotEmpty("description1", description1);
        putIfNotEmpty("description2", description2);
        putIfNotEmpty("id1", id1);
        putIfNotEmpty("id2", id2);

        // Descriptions are read back from app.mostParams rather than from the extras, so a city
        // chosen on an earlier visit is still shown; a missing key yields an empty string.
        description1 = getParam("description1");
        description2 = getParam("description2");

        // The upper labels are only ever made visible here, once a description exists; nothing
        // here hides them again.
        if (description1!= null && !description1.equals("")) {
            ((TextView)findViewById(R.id.textViewOtkudaVerh)).setVisibility(View.VISIBLE);
        }

        if (description2 != null && !description2.equals("")) {
            ((TextView)findViewById(R.id.textViewOtkudaVerh2)).setVisibility(View.VISIBLE);
        }

        ((TextView)findViewById(R.id.textViewOtkudaNiz)).setText(description1);
        ((TextView)findViewById(R.id.textViewOtkudaNiz2)).setText(description2);
    }

    /**
     * Returns the stored string for param, or an empty string when reading it throws
     * JSONException, for example when the key has not been stored yet.
     */
    public final String getParam(String param) {
        String description = "";
        try {
            description = app.mostParams.getString(param);
        } catch (JSONException e) {
        }

        return description;
    }

    /**
     * Opens the start-date dialog with both the minimum and the initial date set to the current
     * time, reporting through datePicker1Listener.
     */
    public void buttonDatePicker1OnClick(View v) {
        Date witchDate = new Date();
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        Date minimalDate = new Date();

        DateTimeDialogBuilder dateTimeDialogFragment = new DateTimeDialogBuilder();
        // a dialog that is still attached is removed before a new one is shown
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Both pickers use this same tag, so this also removes an end-date dialog that is still
        // attached.
        Fragment previousDialog = supportFragmentManager.findFragmentByTag("tagSlideDateTimeDialogFragment");
        if (previousDialog != null) {
            transaction.remove(previousDialog);
            transaction.commit();
        }
        dateTimeDialogFragment.fragmentManager = supportFragmentManager;
        dateTimeDialogFragment.listener = datePicker1Listener;
        dateTimeDialogFragment.minDate = minimalDate;
        dateTimeDialogFragment.initialDate = witchDate;
        dateTimeDialogFragment.is24HourTime = true;
        dateTimeDialogFragment.is24HourTimeSet = true;
        dateTimeDialogFragment.show();
        return;
    }

    /**
     * Opens the end-date dialog at the current time. Its minimum is one day after startDate: with
     * a start of 10:00, no end earlier than 10:00 the next day can be picked.
     */
    public void buttonDatePicker2OnClick(View v) {
        Date witchDate = new Date();
        Date minimalDate = new Date(startDate.getTime() + DateUtils.DAY_IN_MILLIS);//По умолчанию прибавляю сутки
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        new Date();

        DateTimeDialogBuilder dateTimeDialogFragment = new DateTimeDialogBuilder();
        // a dialog that is still attached is removed before a new one is shown
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment previousDialog = supportFragmentManager.findFragmentByTag("tagSlideDateTimeDialogFragment");
        if (previousDialog != null) {
            transaction.remove(previousDialog);
            transaction.commit();
        }
        dateTimeDialogFragment.fragmentManager = supportFragmentManager;
        dateTimeDialogFragment.listener = datePicker2Listener;
        dateTimeDialogFragment.minDate = minimalDate;
        dateTimeDialogFragment.initialDate = witchDate;
        dateTimeDialogFragment.is24HourTime = true;
        dateTimeDialogFragment.is24HourTimeSet = true;
        dateTimeDialogFragment.show();
        return;
    }

    /**
     * Validates and sends the request. Each empty-field check shows a message and stops at the
     * first failure, in this order: departure radius, destination radius, start date, end date.
     * Any exception, including a non-numeric radius from checkDistance, is logged and the screen
     * stays open.
     */
    public void buttonSaveOnClick(View v) {
        try {
            String radius1 = ((EditText) findViewById(R.id.editTextRadius)).getText().toString();
            String radius2 = ((EditText) findViewById(R.id.editTextRadius2)).getText().toString();
            String date1 = ((EditText) findViewById(R.id.editTextdatePicker1)).getText().toString();
            String date2 = ((EditText) findViewById(R.id.editTextdatePicker2)).getText().toString();

            if (!reportIfEmpty(radius1, "радиус поиска откуда")) {
                if (!reportIfEmpty(radius2, "радиус поиска куда")) {
                    if (!reportIfEmpty(date1, "с даты ")) {
                        if (!reportIfEmpty(date2, "по дату")) {

                            // A start later than the end is rejected before anything is stored.
                            if (startDate.getTime() > endDate.getTime()) {
                                app.showMessage(activity, "Ошибка", "Поле по дату должно быть меньше поля с даты");
                            } else {
                                // Only now are the field values copied into app.mostParams; empty
                                // ones were already rejected above.
                                putIfNotEmpty("radius1", radius1);
                                putIfNotEmpty("radius2", radius2);
                                putIfNotEmpty("date1", date1);
                                putIfNotEmpty("date2", date2);

                                String id1 = getParam("id1");
                                // The place id is geocoded before it is checked for emptiness, so
                                // an empty id still produces a request. A failed lookup returns
                                // "", which putIfNotEmpty ignores, keeping any earlier coord1.
                                String coord1 = geocodePlace(id1);
                                putIfNotEmpty("coord1", coord1);

                                if (!reportIfEmpty(id1, "откуда")) {
                                    String id2 = getParam("id2");

                                    String coord2 = geocodePlace(id2);
                                    putIfNotEmpty("coord2", coord2);

                                    if (!reportIfEmpty(id2, "куда")) {
                                        // A result of true means a radius was cut down to the
                                        // distance limit. The request is then held back, so the
                                        // user sees the new radius and must press Save again.
                                        boolean needLimit = checkDistance(coord1, coord2, radius1, radius2);

                                        putIfNotEmpty("id_firm", app.firmId);
                                        putIfNotEmpty("id_bort", app.idBort);
                                        // The whole app.mostParams object is serialised, so it
                                        // carries every key stored on this or earlier visits, plus
                                        // the firm and bort ids.
                                        String jsonString = app.mostParams.toString();
                                        if (!needLimit) {
                                            // Sent with the "most:" prefix; the screen closes only
                                            // on this path.
                                            app.sendCommand("most:"+jsonString);
                                            this.finish();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            app.logException(e);
        }

    }

    /**
     * Stores value under param only when it is non-null and non-empty, so an absent extra or a
     * blank result never overwrites an earlier value; a JSONException from put is logged.
     */
    public final void putIfNotEmpty(String param, String value) {
        if (value != null && !value.equals("")) {
            try {
                app.mostParams.put(param, value);
            } catch (JSONException e) {
                app.logException(e);
            }

        }
    }

    /**
     * Asks the distance matrix service for the distance between the two places and caps each
     * radius against it. Returns true when a radius above the cap was cut down, in both the field
     * and app.mostParams, after telling the user. Returns false when both radii fit, when the
     * status is not OK, or when the JSON cannot be read.
     */
    public final boolean checkDistance(String coord1, String coord2, String radius1, String radius2) {
        // The coordinates are "lng,lat" (geocodePlace); the matrix reads "lat,lng".
        String address = "https://maps.googleapis.com/maps/api/distancematrix/json?origins="+ URLEncoder.encode(coord1.replaceFirst("(.*),(.*)", "$2,$1"))+"&destinations="+URLEncoder.encode(coord2.replaceFirst("(.*),(.*)", "$2,$1"))+"&language=en&key=YOUR_GOOGLE_API_KEY";
        String jsonString = "";
        String statusStr = "";
        jsonString = OsmandApplication.httpGet(address);
        try {
            JSONObject obj = new JSONObject(jsonString);
            statusStr = obj.get("status").toString();
            if (statusStr.equals("OK")) {
                JSONObject rows0 = obj.getJSONArray("rows").getJSONObject(0);
                JSONObject elements0 = rows0.getJSONArray("elements").getJSONObject(0);
                int distance = elements0.getJSONObject("distance").getInt("value");
                // The distance value is in metres, and dividing by 2000 gives half of it in whole
                // kilometres: 25 400 m gives a cap of 12.
                int maxRadius = distance / 2000;
                // Integer.valueOf throws NumberFormatException for text that is not a whole
                // number. That is not a JSONException, so it leaves this method and is logged by
                // buttonSaveOnClick.
                int rad1 = Integer.valueOf(radius1);
                int rad2 = Integer.valueOf(radius2);
                // When both radii exceed the cap, one message covers both. The later branches
                // clamp one radius only: with a cap of 12 and radii 20 and 5, only the departure
                // radius is clamped.
                if (rad1 > maxRadius && rad2 > maxRadius) {
                    String maxRadiusStr = String.valueOf(maxRadius);
                    putIfNotEmpty("radius1", maxRadiusStr);
                    putIfNotEmpty("radius2", maxRadiusStr);
                    ((EditText) findViewById(R.id.editTextRadius)).setText(maxRadiusStr);
                    ((EditText) findViewById(R.id.editTextRadius2)).setText(maxRadiusStr);
                    app.showMessage(activity, "Ошибка", "Радиусы поиска ограничены до " + maxRadiusStr + " Для продолжения нажмите сохранить");

                    return true;
                } else if (rad1 > maxRadius) {
                    String maxRadiusStr = String.valueOf(maxRadius);
                    putIfNotEmpty("radius1", maxRadiusStr);
                    ((EditText) findViewById(R.id.editTextRadius)).setText(maxRadiusStr);
                    app.showMessage(activity, "Ошибка", "Радиус поиска откуда ограничен до " + maxRadiusStr + " Для продолжения нажмите сохранить");
                    return true;
                } else if (rad2 > maxRadius) {
                    String maxRadiusStr = String.valueOf(maxRadius);
                    putIfNotEmpty("radius2", maxRadiusStr);
                    ((EditText) findViewById(R.id.editTextRadius2)).setText(maxRadiusStr);
                    app.showMessage(activity, "Ошибка", "Радиус поиска куда ограничен до " + maxRadiusStr + " Для продолжения нажмите сохранить");
                    return true;
                }
            }else {
                // A non-OK status is only reported; the method still returns false, so Save goes
                // on to send.
                app.showMessage(activity, "Ошибка", "distancematrix status" + statusStr);
            }
        } catch (JSONException e) {
            app.logException(e);
        }
        return false;
    }

    /**
     * Returns true, after showing a message that names the field, when param is null or empty;
     * callers continue only on false.
     */
    public final boolean reportIfEmpty(String param, String paramName) {
        if (param == null || param.equals("")) {
            app.showMessage(activity, "Ошибка", "Заполните поле " + paramName);
            return true;
        }
        return false;
    }

    /**
     * Looks up a place id with the geocoding service and returns the first result's location as
     * "lng,lat", the order that checkDistance swaps back. Returns "" on a non-OK status (after a
     * message), on unreadable JSON, or when either coordinate is empty.
     */
    public final String geocodePlace( String placeid) {
        String address = "https://maps.googleapis.com/maps/api/geocode/json?place_id="+placeid+"&key=" + app.getServerParam("api_key_google");
        String jsonString = "";
        String statusStr = "";
        jsonString = OsmandApplication.httpGet(address);
        try {
            JSONObject obj = new JSONObject(jsonString);
            statusStr = obj.get("status").toString();
            if (statusStr.equals("OK")) {
                JSONObject results = obj.getJSONArray("results").getJSONObject(0);
                JSONObject location =  results.getJSONObject("geometry").getJSONObject("location");
                String lat = location.getString("lat");
                String lng = location.getString("lng");
                if (!lat.equals("") && !lng.equals("")) {
                    return lng + "," + lat;
                }
            }else {
                app.showMessage(activity, "Ошибка", "geocode status" + statusStr);
            }
        } catch (JSONException e) {
            app.logException(e);
        }
        return "";
    }
}
