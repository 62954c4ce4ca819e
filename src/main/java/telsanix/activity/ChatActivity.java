/*
 * Runs the chat screen, which lists either the announcements or the chat messages, both held as
 * JSON arrays on the shared application object. refreshMessageList builds the rows and uses the
 * allRead flag to choose which set to show. countUnread recomputes that flag and passes the unread
 * count to the side menu. The send button hands the typed text to the application as a command.
 * The show_chat_tab setting decides whether sending is allowed.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ChatListHolder;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class ChatActivity extends Activity
{

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
	 * newer screen's reference survives when an older one is destroyed.
	 */
	public static ChatActivity activeInstance;

	public OsmandApplication app;

	private ListView messageListView;

	public Handler handler = new Handler();

	/**
	 * True shows the chat, false shows the announcements. refreshMessageList can only set it to
	 * false, and buttonNewsMessageOnClick forces it false; only countUnread sets it back to true.
	 */
	private boolean allRead = true;
	
	TextView emptyMessageView;

	/**
	 * Static accessor so code holding an instance can read the private flag.
	 */
	public static boolean isAllRead(final ChatActivity chact)
	{
		return chact.allRead;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		app = (OsmandApplication) getApplication();
		app.initialize();

		setContentView(R.layout.chatlayout);
		// Published before the list is filled, so other code can reach this screen while the first
		// refresh runs.
		activeInstance = this;

		
		messageListView = (ListView) findViewById(R.id.messagePredz);
		
		app.initialize();
		emptyMessageView = (TextView) findViewById(R.id.emptyMessage);

		// Because allRead starts true, this first refresh shows the chat unless some announcement
		// has an empty or null read mark.
		this.refreshMessageList();

		// Mode 2: the chat is read-only
		if ((app.getIntSetting("show_chat_tab") == 2))
		{
			final TextView textMessage = (TextView) findViewById(R.id.textMessage);
			final ImageButton sendMessage = (ImageButton) findViewById(R.id.sendMessage);

			textMessage.setEnabled(false);
			sendMessage.setEnabled(false);
		}


	}

	/**
	 * Checks run in order. A non-empty block reason other than "unlock" shows a dialog, and
	 * nothing is sent. Otherwise, nothing happens unless the application is connected. Mode 1
	 * sends the text, and mode 2 shows the read-only notice.
	 */
	public void buttonSendMessage(View v)
	{

		if (app.blockReason.length() > 0 && !app.blockReason.equals("unlock"))
		{
			final String title = this.getResources().getString(R.string.blocking);
			app.showMessage(ChatActivity.this, title, app.blockReason);
		}
		else if (app.isConnected())
			if ((app.getIntSetting("show_chat_tab") == 1))
			{

				final EditText textMessage = (EditText) findViewById(R.id.textMessage);
				final String messageText = textMessage.getText().toString();
				// Empty text is ignored. The field is cleared and the keyboard hidden only after
				// sendCommand returns without throwing, so a failure leaves the typed text in
				// place.
				if (messageText.length() != 0)
					try
					{
						// The text is appended as it stands, so "hello" is sent as "05
						// chat_driver=hello".
						app.sendCommand("05 chat_driver=" + messageText);

						textMessage.setText("");

						final View curView = this.getCurrentFocus();

						if (curView != null)
						{
							final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(curView.getWindowToken(), 0);
						}
					}
					catch (final Exception e)
					{
						// The failure is logged through the application and printed; the user sees
						// no message.
						final String esays = e.getMessage();
						try
						{
							app.logMessage("Exeption" + " " + this.getClass().getSimpleName() + " " + esays);
						}
						catch (final Exception e1)
						{
							e1.printStackTrace();
						}
						e.printStackTrace();
					}
			}
			else
				if ((app.getIntSetting("show_chat_tab") == 2))
				{
					String title = this.getResources().getString(R.string.message);
					String message = this.getResources().getString(R.string.in_your_company_chat_to_read_only);
					app.showMessage(ChatActivity.this, title, message);
				}
	}


	/**
	 * Forces the announcement view whatever the read marks say.
	 */
	public void buttonNewsMessageOnClick(View v)
	{
		allRead = false;
		refreshMessageList();
	}

	/**
	 * The chat comes back only when countUnread finds every announcement marked read; otherwise a
	 * dialog appears and the list stays unchanged.
	 */
	public void buttonShowChatOnClick(View v)
	{
		countUnread();

		if (allRead){
			refreshMessageList();
		} else {
			String title = this.getResources().getString(R.string.attention);
			String message = this.getResources().getString(R.string.read_all_posts);
			app.showMessage(ChatActivity.this, title, message);
		}
	}

	/**
	 * Field 4 of an announcement row must equal "t" for it to count as read. For example, marks
	 * "t", "" and "f" give a count of 2 and set allRead to false. If reading a row throws, the
	 * exception is logged and the count reached so far is still sent.
	 */
	public final void countUnread()
	{
		int count = 0;

		try
		{
			int tarifsSize = app.announcements.length();
			allRead = true;

			for (int tarifIdx = 0; tarifIdx < tarifsSize; tarifIdx++)
				if (!app.announcements.getJSONArray(tarifIdx).getString(4).equals("t"))
				{ allRead = false; count++; }
		}
		catch (Exception ignored) { 
			app.logException(ignored);
		}

		app.sidemenuActivity.setChatCount(String.valueOf(count));
	}

	// Shows the chat when all announcements are read, otherwise the announcements
	public final void refreshMessageList()
	{
		// Builds announcement rows newest first by walking the array from its end. If allRead is
		// still true, it replaces them with chat rows. The scroll position is saved at the start
		// and restored after the new adapter is set. Exceptions are only printed.
		try
		{
			SimpleAdapter adapter;

			final ArrayList<HashMap<String, String>> list2 = new ArrayList<HashMap<String, String>>();
			Parcelable state = messageListView.onSaveInstanceState();


			JSONArray item;

			for (int i = app.announcements.length() - 1; i >= 0; i--)
			{
				item = app.announcements.getJSONArray(i);
				final HashMap<String, String> map2 = new HashMap<String, String>();
				// A JSON null reads as the text "null" and is removed here, so it counts as
				// unread. Only an empty mark clears allRead here, whereas countUnread treats
				// anything but "t" as unread; a mark of "f" passes here but not there.
				String prochital = item.getString(4).replace("null", "");

				map2.put("id", item.getString(0));
				map2.put("dt", item.getString(1).replace("null", ""));
				map2.put("poz", item.getString(2));
				map2.put("text", item.getString(3));
				map2.put("prochital", prochital);

				if ((prochital == null) || prochital.equals(""))
					allRead = false;

				list2.add(map2);
			}

			if (allRead)
			{
				list2.clear();
				for (int j = app.chatMessages.length() - 1; j >= 0; j--)
				{
					item = app.chatMessages.getJSONArray(j);

					// Chat rows need more than six fields. Rows whose field 6 equals "t" are left
					// out, and shorter rows only print a note.
					if (item.length()>6 && !item.get(6).equals("t"))
					{
						final HashMap<String, String> map = new HashMap<String, String>();

						map.put("id", item.getString(0));
						map.put("dt", item.getString(1).replace("null", ""));
						map.put("poz", item.getString(2));
						String end_alarm = this.getResources().getString(R.string.end_alarm);
						String replace = item.getString(3);

						// Strip the last parenthesised part from alarm messages
						if (replace.contains("SOS") || replace.contains(end_alarm)){
							// The loop keeps the last parenthesised match, and every occurrence of
							// that text in brackets is then removed. For example, "SOS (a) at (b)"
							// becomes "SOS (a) at ". With no match, info stays "", so only literal
							// "()" pairs are removed.
							Pattern p = Pattern.compile("\\((.*?)\\)");
							Matcher m = p.matcher(replace);
							String info = "";
							while(m.find()) {
								info = m.group(1);
							}

							replace = replace.replace("(" + info + ")", "");
						}

						map.put("text", replace);

						list2.add(map);
					}else
						if(item.length()<=6)
						{
							System.out.print("item.length()<=6");
						}
				}

			}

			// Keys and view ids pair up by position: poz, dt and text.
			final String[] from = { "poz", "dt", "text" };

			final int[] to = { R.id.hystorytext1, R.id.hystorytext2, R.id.hystorytext3 };
			LinearLayout sendMessageLayout = (LinearLayout) findViewById(R.id.LinearLayoutSendMessage);
			LinearLayout showChatLayout = (LinearLayout) findViewById(R.id.LinearLayoutShowChat);


			// The send panel is shown only with the chat, and the show-chat panel only with the
			// announcements.
			if (allRead)
			{
				sendMessageLayout.setVisibility(View.VISIBLE);
				showChatLayout.setVisibility(View.GONE);

				// The last argument is 0 for the chat list and 1 for the announcement list.
				adapter = new ChatListHolder(this,
						this, list2, from, to, 0);

			}else
			{
				sendMessageLayout.setVisibility(View.GONE);
				showChatLayout.setVisibility(View.VISIBLE);

				adapter = new ChatListHolder(this,
						this, list2, from, to, 1);

			}

			// When the adapter is empty, the placeholder text depends on which set was chosen.
			if (!adapter.isEmpty()) {
				if (emptyMessageView != null)
					emptyMessageView.setText("");

			} else {
				if (emptyMessageView != null) {
					if (allRead) {
						String noMessages = this.getResources().getString(R.string.no_messages);
						emptyMessageView.setText(noMessages);
					} else {
						String noAnnouncements = this.getResources().getString(R.string.no_announcements);
						emptyMessageView.setText(noAnnouncements);
					}
				}
			}

			messageListView.setAdapter(adapter);
			// Registered on each refresh so the reply menu keeps working on the list.
			registerForContextMenu(messageListView);
			messageListView.onRestoreInstanceState(state);

		}
		catch (final Exception e) { e.printStackTrace(); }
	}



	/**
	 * When offline, shows the exit dialog. When online, switches the side menu to its first tab if
	 * it exists. super is never called, so back never closes this screen directly.
	 */
	@Override
	public void onBackPressed()
	{
		if (!app.isOnline())
		{
			String exit_yes = getResources().getString(R.string.exit);
			String exit_no = getResources().getString(R.string.exit_from_the_program);
			app.showExitDialog(ChatActivity.this, exit_yes, exit_no);
		}
		else
			if ((app.sidemenuActivity != null) && (app.sidemenuActivity.tabHost != null))
				app.sidemenuActivity.tabHost.setCurrentTab(0);

	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item id 123 is the one onContextItemSelected handles as a reply.
		menu.add(0, 123, 0, getResources().getString(R.string.reply));
	}

	/**
	 * A reply fills the message field with the row's poz value and a colon. Id -1 is consumed
	 * without any action, and other ids go to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item)
	{
		boolean res = false;
		if (item.getItemId() == 123)
		{
			res = true;
			final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			try
			{
				// Take the sender from the row shown in the chat list
				final View sendLayout = findViewById(R.id.LinearLayoutSendMessage);
				@SuppressWarnings("unchecked")
				final HashMap<String, String> row = (HashMap<String, String>) messageListView.getItemAtPosition(info.position);
				// The field is filled only while the send panel is visible, that is, while the
				// chat is shown.
				if (row != null && sendLayout != null && sendLayout.getVisibility() == View.VISIBLE)
				{
					final String text = row.get("poz");
					final EditText textMessage = (EditText) findViewById(R.id.textMessage);
					textMessage.setText(text + ":");
				}
			}
			catch (final Exception e)
			{
				e.printStackTrace();
			}

		}
		else
			if (item.getItemId() == -1)
				res = true;
			else
				res = super.onContextItemSelected(item);
		return res;
	}

	@Override
	public void onDestroy()
	{
		if (activeInstance == this)
			activeInstance = null;
		super.onDestroy();
	}

}
