/*
 * Shows a timed choice screen made of a header text, buttons from the "buttons_command" extra and
 * a list from the "textbutton" extra. onCreate reads the extras, builds the buttons, fills the
 * list and starts a one-second Timer with a ContextHolder task. A button whose command key appears
 * in the "time" extra becomes the preselected choice. finishRating stops the timer, resets the
 * counters and, when connected, sends "02:" plus selectedCommand unless send_command is set, then
 * closes the screen. onDestroy always calls finishRating.
 */
package telsanix.activity.ordermenu;

import android.content.Context;
import android.content.res.Resources;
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

import unnamed.ButtonClickListener2;
import unnamed.ContextHolder;
import unnamed.EdgeToEdgeActivity;
import unnamed.LabelTimeAdapter;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class RatingStarActivity extends EdgeToEdgeActivity {

	public String dialogText;
	public String timeString;
	public String dialogIdOrder;
	public Button selectedButton;
	public ContextHolder timerTask;
	public Timer timer;
	public TextView emptyView;
	/**
	 * Seconds derived from the milliseconds before the first ':' of the "time" extra, for example
	 * "30000:rate" gives 30.
	 */
	public int timerOfMaxWaiting = 0;
	public int ticks = 0;

	/**
	 * Points to the live screen; it is set in onCreate and cleared in onDestroy only when it still
	 * refers to this instance.
	 */
	public static RatingStarActivity instance;
	public String[] labels, commands;
	public OsmandApplication app;
	public String selectedLabel="";
	public Button[] buttons;
	public boolean paused;
	public boolean finished = false;

	public int need_sound = 0;
	public int sound_count = 0;
	public int repeat_sound_count = 0;

	public TextView mainTextView;
	public String selectedCommand = "";
	/**
	 * When true, finishRating closes the screen without sending selectedCommand.
	 */
	public boolean send_command = false;

	@Override
	public final void attachBaseContext(Context newBase) {
		OsmandApplication res = (OsmandApplication) newBase.getApplicationContext();
		super.attachBaseContext(res.wrapContext(newBase));
    }
	
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        setContentView(R.layout.rating_star_layout);       

        instance = this;
        app = (OsmandApplication) getApplication();

		try {

		    emptyView = (TextView) findViewById(R.id.empty);		
			need_sound = getIntent().getIntExtra("countPlaySound", 0);

			dialogText = getIntent().getStringExtra("text");
			timeString = getIntent().getStringExtra("time");
			dialogIdOrder = getIntent().getStringExtra("dialog_id_order");

			String[] command_you_making_order = getIntent().getStringArrayExtra("buttons_command");
			
			// A missing "time" extra or a non-numeric first field throws here, so the buttons,
			// list and timer are never set up; the exception is only logged.
			timerOfMaxWaiting = Integer.parseInt(timeString.split(":")[0].toString());
			timerOfMaxWaiting = timerOfMaxWaiting/1000;           

			mainTextView = (TextView) findViewById(R.id.TextViewHeader);
			mainTextView.setText(dialogText);

			DisplayMetrics matrix_displey = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(matrix_displey);
												 
			createButtons(timeString, command_you_making_order);
			fillList();

			app.logMessage("startViewOrderActivity schedule");
		    
			timer = new Timer();
			timerTask = new ContextHolder(5,RatingStarActivity.this);
			// The first tick runs after one second, and later ticks follow every second.
			timer.schedule(timerTask, 1000, 1000);

		} catch (Exception ex) {
		    app.logException(ex);
		}      
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The flag is reset before finishRating, which may send the command and finish the screen.
		paused = false;
		finishRating();
		if (instance == this)
			instance = null;
	}

	@Override
	public final void onPause() {
		super.onPause();
		paused = true;
	}

	public final void fillList() {
		try {            

			// Each entry must be "label:time"; an entry without ':' throws at index 1, the
			// exception is logged and the list stays without an adapter. Every command starts as
			// an empty string.
			String templabels[] = getIntent().getStringArrayExtra("textbutton");            
			labels = new String[templabels.length];
			String[] timeArray = new String[templabels.length];
			commands = new String[templabels.length];

			for (int i=0; i<templabels.length; i++) {

				labels[i] = templabels[i].split(":")[0];
				timeArray[i] = templabels[i].split(":")[1];
				commands[i] = "";
			}

			LabelTimeAdapter adapter=new LabelTimeAdapter(this, this, labels, timeArray);

			ListView itemList=(ListView)findViewById(R.id.list);

			itemList.onSaveInstanceState();

			// The placeholder text is cleared only when the adapter has rows.
			if (adapter.isEmpty()==false) {
				if (emptyView != null) {
					emptyView.setText("");
				}
			}

			itemList.setAdapter(adapter);

		} catch (Exception ex) {
			app.logException(ex);
		}       
	}  

	/**
	 * Joins commands with ';' and adds no trailing separator: {"a","b"} gives "a;b", and a null or
	 * empty array gives "".
	 */
	public final String listJoin() {
		String resultString="";       
		try {
			if (commands != null) {
				for (int i = 0; i < commands.length; i++) {
					if (i == (commands.length - 1))
						resultString += commands[i];
					else
						resultString += commands[i] + ";";
				}
			}
		} catch (Exception ex) {
			app.logException(ex);
		}
		return resultString;
	}

	/**
	 * Each entry must be "label:command". A button is preselected when timeString contains the
	 * part of its command before '='; for example "rate=5" matches on "rate". When several buttons
	 * match, the last one wins, and with no match selectedCommand stays "".
	 */
	public final void createButtons(String timeString, String[] command_you_making_order) {
		try {

			int countButtons = command_you_making_order.length;
			selectedButton = null;
			buttons = new Button[countButtons];
			for (int i = 0; i < countButtons; i++) {

				String[] split_string = command_you_making_order[i].split(":");

				String labelButton = split_string[0];
				String commandOfButton = split_string[1];

				Button button = new Button(this);

				button.setText(labelButton);
				button.setBackgroundResource(R.drawable.button_background);
				button.setTextColor(Color.WHITE);

				Resources r = getResources();
				// The minimum height is 80sp converted to pixels for the current display.
				int viewHeightPx =  (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP,
						80,
						r.getDisplayMetrics()
				);

				TableLayout.LayoutParams buttonParams = new TableLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT,
						TableLayout.LayoutParams.MATCH_PARENT,
						1f
				);

				button.setLayoutParams(buttonParams);
				button.setMinHeight(viewHeightPx);


				String findOfCommandSting = commandOfButton.split("=")[0];
				if (timeString.contains(findOfCommandSting)) {
					selectedButton = button;
					selectedLabel = labelButton;
					selectedCommand = commandOfButton;
				}

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				int buttonBottomMargin = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP,
						2,
						r.getDisplayMetrics()
				);

				// Labels longer than 20 characters use 13sp only when there is more than one
				// button; every other button uses 20sp.
				if (countButtons > 1) {
					if (labelButton.length()>20) {
						button.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
					} else {
						button.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
					}
				} else {
					button.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
				}

				button.setOnClickListener(new ButtonClickListener2(RatingStarActivity.this, labelButton, commandOfButton, 2));

				buttons[i] = button;

				LinearLayout verticalContainer = (LinearLayout) findViewById(R.id.buttonLayout);
				verticalContainer.addView(button);
				verticalContainer.invalidate();

			}

		} catch (Exception ex) {
			app.logException(ex);
		}
	}

    public void onClickRatingBar(View v){
		Toast.makeText(this, "рейтинг2: ", Toast.LENGTH_LONG).show();
    }

	/**
	 * Can run more than once, from a ticker or a button and again from onDestroy; the sent flag
	 * and the finished flag are read elsewhere.
	 */
	public final void finishRating() {

		// The timer is cancelled only if onCreate got far enough to create the task.
		if (timerTask != null) {
			timerTask.cancel();
			timer.cancel();
		}

		ticks = 0;
		sound_count=0;
		need_sound=0;
		repeat_sound_count=0;

		finished = true;

		// When offline nothing is sent and the screen is not finished, although finished is
		// already true and the timer is stopped.
		if (app.isConnected()) {
			if (!send_command) {
				app.sendCommand("02:"+selectedCommand);
			}
			finish();
		}
	}
}
