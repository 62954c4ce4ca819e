/*
 * Shows the application's message titles as a tappable list and lets the user send free text to
 * the operator. Each row keeps the title under name and the matching entry of messageIds under
 * index, so messageIds must be at least as long as messageTitles. Sending goes through the app's
 * command channel, and the text is recorded in the app's message log before the screen closes.
 */
package telsanix.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MessageItemClickListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class MessageActivity extends Activity {
	OsmandApplication app;
	private Cursor cursor = null;
	public Handler handler = new Handler();
	public static MessageActivity messageInstance;
	TextView emptyView;
	public ArrayList messages;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (OsmandApplication) this.getApplication();
		app.prepare();
		setContentView(R.layout.messagelayout);
		messageInstance = this;

		app.prepare();
		emptyView = (TextView) findViewById(R.id.emptyMessage);

		messages = new ArrayList();
		for (int i = 0; i < app.messageTitles.length; i++) {
			HashMap item = new HashMap();
			item.put("name", app.messageTitles[i]);
			// The index value comes from messageIds, not from the row position, unlike the firm
			// list.
			item.put("index", app.messageIds[i]);
			messages.add(item);
		}

		String[] from = { "name" };
		int[] to = { R.id.firmname };
		final SimpleAdapter adapter = new SimpleAdapter(this, messages, R.layout.firmsitem, from, to);
		ListView lv = (ListView) findViewById(R.id.messagePredz);
		lv.setOnItemClickListener(new MessageItemClickListener(this));
		if (!adapter.isEmpty() && emptyView != null)
			emptyView.setText("");
		lv.setAdapter(adapter);
		registerForContextMenu(lv);
	}


	public void onBackPressed() {
		super.onBackPressed();
	}

	public void buttonSendMessage(View v) {
		// Text is sent and logged locally only while connected. The screen stays open if sending throws.
		if(app.isConnected()){
			TextView tv = (TextView) findViewById(R.id.textMessage);
			String txt = tv.getText().toString();
			try{
				// Example: the text "hello" is sent as the command "05 mes=hello", then stored
				// with the localized wrote-the-operator label and ": " as its prefix.
				app.sendCommand("05 mes=" + txt);
				String string = app.getResString(R.string.wrote_the_operator);
				app.addMessage(string + ": ", txt);
			} catch (Exception e){
				app.logError(e);
				Toast.makeText(this, "Message not sent", Toast.LENGTH_LONG).show();
				return;
			}
		}
		// Reached after a successful send, or when not connected, in which case the screen closes
		// without sending anything.
		finish();
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
}
