/*
 * Shows a rating popup built from intent extras: a header text, a row of command buttons from
 * "name:value" entries and a list of rating options from "text:detail" entries. onCreate reads the
 * extras, turns the first field of the time extra from milliseconds into remainingSeconds, builds
 * the buttons and list, and starts a CountdownTask every second on a Timer. A button whose value
 * key appears in the time extra becomes the preselected choice, which stopAndClose sends as a
 * "02:" command when connected and no rating was sent. The static instance field points at the
 * live popup, and onDestroy clears it and stops the countdown.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

import unnamed.ButtonClickListener;
import unnamed.RatingListAdapter;
import unnamed.CountdownTask;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/*
 * Rating popup with a list of rating options and command buttons.
 */
public class RatingStarActivity extends Activity {

    public String text;
    public String time;
    public String[] buttonTexts;
    public String[] buttonValues;
    /**
     * Name of the preselected button; stays empty when no button's value key is found in the time
     * extra.
     */
    public String selectedText = "";
    public boolean finished = false;
    public CountdownTask countdownTask;
    public Timer timer;
    /**
     * remainingSeconds comes from the time extra, e.g. "30000:..." gives 30; the other counters
     * start at 0 and stopAndClose resets them all to 0 except remainingSeconds.
     */
    public int remainingSeconds = 0, tick = 0, playSoundCount = 0, pendingQ = 0, pendingR = 0;
    public TextView headerView;
    /**
     * Stays empty when no button matches, so stopAndClose then sends just "02:".
     */
    public String selectedValue = "";
    public Button[] buttons;
    public Button selectedButton;
    public String dialogIdOrder;
    public OsmandApplication app;
    /**
     * When true, stopAndClose skips sending the selected value but still finishes.
     */
    public boolean ratingSent = false;
    public boolean paused;
    public static RatingStarActivity instance;
    public TextView emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rating_star_layout);

        // Overwritten by every onCreate, so the static field refers to the most recently created
        // popup until that popup is destroyed.
        RatingStarActivity.instance = this;

        app = ((OsmandApplication) getApplication());
        try {

            emptyView = findViewById(R.id.empty);

            // If the "time" extra is missing, the split below throws, setup stops in the catch and
            // no timer is created, which is why stopAndClose checks the task for null.
            playSoundCount = getIntent().getIntExtra("countPlaySound", 0);
            text = getIntent().getStringExtra("text");
            time = getIntent().getStringExtra("time");
            dialogIdOrder = getIntent().getStringExtra("dialog_id_order");
            String[] buttons = getIntent().getStringArrayExtra("buttons_command");

            // Milliseconds to whole seconds by integer division: "15000:x" gives 15, "1500:x"
            // gives 1; a non-numeric first field throws NumberFormatException and the rest of
            // setup is skipped.
            remainingSeconds = Integer.parseInt(time.split(":")[0].toString()) / 1000;

            headerView = ((TextView) findViewById(R.id.TextViewHeader));
            headerView.setText(text);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // The raw time string, not the parsed seconds, is passed, because createButtons
            // matches button values against its text.
            createButtons(time, buttons);
            populateList();

            app.logMessage("startViewOrderActivity schedule");
            timer = new Timer();
            // The first run comes after one second, then one run per second until stopAndClose
            // cancels both task and timer.
            countdownTask = new CountdownTask(this, 9);
            timer.schedule(countdownTask, 1000, 1000);

        } catch (Exception e) {
            app.handleException(e);
        }
    }

    /**
     * Each "textbutton" entry is split at ':' into a shown text and a second value, e.g. "Good:5"
     * gives "Good" and "5"; an entry without ':' throws, is caught, and no adapter is set.
     * buttonValues gets one empty string per entry, so joinButtonValues returns count-1 semicolons
     * until those slots are filled.
     */
    public final void populateList() {
        try {
            // get adapter for list with costomized view
            String[] settings = getIntent().getStringArrayExtra("textbutton");

            int count = settings.length;
            RatingListAdapter adapter = null;
            buttonTexts = new String[count];
            String[]
                    array = new String[count];

            buttonValues = new String[count];
            for (int i = 0; i < count; i++) {
                buttonTexts[i] = settings[i].split(":")[0];
                array[i] = settings[i].split(":")[1];
                buttonValues[i] = "";
            }

            adapter = new RatingListAdapter(this, this, R.layout.list_item_star, R.id.text1, buttonTexts, array, 1);
            ListView lv = (ListView) findViewById(R.id.list);
            lv.onSaveInstanceState();
            // A non-empty adapter clears the placeholder text; an empty one leaves it as laid out.
            if (adapter.isEmpty()) {
            } else {
                if (emptyView != null)
                    emptyView.setText("");
            }
            lv.setAdapter(adapter);
        } catch (Exception e) {
            app.handleException(e);
        }
    }

    /**
     * Joins buttonValues with ';' and no trailing separator, e.g. {"4","","2"} gives "4;;2"; a
     * null or empty array gives "".
     */
    public final String joinButtonValues() {
        String ret = "";
        try {
            if (buttonValues != null) {
                for (int i = 0; i < buttonValues.length; i++) {
                    if (i == (buttonValues.length - 1)) {
                        ret = ret + buttonValues[i];
                    } else {
                        ret = ret + buttonValues[i] + ";";
                    }
                }
            }
        } catch (Exception e) {
            app.handleException(e);
        }
        return ret;
    }

    /**
     * Adds a button for every "name:value" entry; the button whose value key occurs in time is remembered as selected.
     */
    public final void createButtons(String time, String[] strings) {
        // The value's part before '=' is matched as a substring of time, e.g. value "5=ok" is
        // preselected when time is "30000:5", and a later match overwrites an earlier one. An
        // entry without ':' throws, is caught, and the remaining entries get no button, leaving
        // nulls in buttons.
        try {
            // get buttons for the dialog
            int size = strings.length;
            // instance buttons
            selectedButton = null;
            buttons = new Button[size];
            for (int i = 0; i < size; i++) {
                // find layout for the buttons
                LinearLayout layout = (LinearLayout) findViewById(R.id.buttonLayout);
                // get string of button name
                String[] nameValParts = strings[i].split(":");
                // get button name
                String name = nameValParts[0];
                //get button value
                String val = nameValParts[1];
                Button button = new Button(this);
                // set button name
                button.setText(name);
                // set background
                button.setBackgroundResource(R.drawable.button_background);
                // set color
                button.setTextColor(Color.WHITE);

                // minimum button height of 80sp
                int height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        80,
                        getResources().getDisplayMetrics()
                );

                // Every button gets weight 1.0, so they share the layout's leftover space equally.
                TableLayout.LayoutParams buttonLayoutParams = new TableLayout.LayoutParams
                        (
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                1.0f
                        );
                button.setLayoutParams(buttonLayoutParams);

                // applyDimension scales by the display's scaled density, e.g. 80sp at 2.0 gives
                // 160 px; the int cast drops any fraction.
                button.setMinHeight(height);

                if (time.contains(val.split("=")[0])) {
                    selectedButton = button;
                    selectedText = name;
                    selectedValue = val;
                }

                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                int margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, getResources().getDisplayMetrics()));
                // Names over 20 characters shrink to 13sp only when there are several buttons; a
                // single button keeps 20sp whatever its length.
                if (size > 1 && name.length() > 20) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                } else {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }

                //set ButtonClickListener to button
                ButtonClickListener listener = new ButtonClickListener(name, val, 3, this);
                button.setOnClickListener(listener);
                // add button to array
                buttons[i] = button;
                // add button to layout
                layout.addView(button);
                // refresh layout
                layout.invalidate();
            }
        } catch (Exception e) {
            app.handleException(e);
        }
    }

    /**
     * Only the task is checked because onCreate creates the timer just before it. Sending and
     * finishing happen only while connected; otherwise the popup stays open with finished set to
     * true.
     */
    public final void stopAndClose() {
        if (countdownTask != null) {
            countdownTask.cancel();
            timer.cancel();
        }
        tick = 0;
        pendingQ = 0;
        playSoundCount = 0;
        pendingR = 0;
        finished = true;
        if (app.isConnected()) {
            // selectedValue is the whole raw value, e.g. "5=ok" sends "02:5=ok".
            if (!ratingSent) app.sendCommand("02:" + selectedValue);
            finish();

        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The application context must be the application class, or the cast throws before the
        // base context is attached.
        super.attachBaseContext(((OsmandApplication)newBase.getApplicationContext()).wrapContext(newBase));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    public void onClickRatingBar(View view) {
        Toast.makeText(RatingStarActivity.this, "\u0440\u0435\u0439\u0442\u0438\u043d\u04332: ", Toast.LENGTH_LONG).show();

    }

    @Override
    public final void onDestroy() {
        // Destroying the popup also runs stopAndClose, so a selected value not yet sent goes out
        // if the app is connected.
        super.onDestroy();
        paused = false;
        stopAndClose();
        // Clearing only when it still points here keeps a newer popup's reference intact.
        if (RatingStarActivity.instance == this) {
            RatingStarActivity.instance = null;
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Reset to false in onDestroy.
        paused = true;
    }

}
