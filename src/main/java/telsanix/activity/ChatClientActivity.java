/*
 * Shows the chat for one order, built from the rows of the application's shared chatMessages
 * array, and lets the driver reply by typing or by speech. onCreate finds the views and reads the
 * order id from the "id_order" extra. Each onResume then calls loadMessages, which rebuilds the
 * list, reports this order's unread incoming rows to the server and then marks them read in the
 * shared rows. Replies go out as a queued command, and the static instance field holds the most
 * recently created activity.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChatMessage;
import unnamed.ChatMessageAdapter;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class ChatClientActivity extends Activity {

    /**
     * Set from the intent in onCreate and again on each loadMessages call; only rows of
     * app.chatMessages whose index 3 equals it are shown.
     */
    public String order_id;
    public String speechResult = "";
    /**
     * True between onPause and onResume.
     */
    public boolean activityPaused = false;
    static public ChatClientActivity instance;
    public EditText chatMesageEdit;
    public ListView chatListView;
    public TextView emptyMessageView;

    private Handler handler = new Handler();
    public OsmandApplication app;

    /**
     * Each row of app.chatMessages holds the id at index 0, the text at 2, the order id at 3, "t"
     * at 5 for an outgoing message, the sender name at 6 and the status at 7. For two unread
     * incoming rows with ids 17 and 42, the id string grows to ",17,42" and its first comma is
     * dropped, so one command carries status 3 with ids "17,42". With no such rows no command is
     * sent. An exception anywhere leaves the previous adapter in place.
     */
    public final void loadMessages(String order_id) {
        try {
            this.order_id = order_id;
            // The scroll position is saved before the adapter is replaced and restored afterwards,
            // so a reload on resume keeps the driver's place in the list.
            Parcelable state = chatListView.onSaveInstanceState();
            LinearLayout LinearLayoutSendMessage = (LinearLayout) findViewById(R.id.LinearLayoutSendMessage);
            LinearLayout LinearLayoutShowChat = (LinearLayout) findViewById(R.id.LinearLayoutShowChat);

            LinearLayoutSendMessage.setVisibility(View.VISIBLE);
            LinearLayoutShowChat.setVisibility(View.GONE);

            ArrayList data = new ArrayList();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 3);
            String id = "";
            ArrayList<JSONArray> readRows = new ArrayList<JSONArray>();

            for (int i = 0; i < app.chatMessages.length(); i++) {
                JSONArray jsonArray1 = app.chatMessages.getJSONArray(i);
                String order_id_in = jsonArray1.getString(3);
                if (order_id_in.equals(order_id)) {
                    ChatMessage chatMessage = new ChatMessage();
                    boolean r = jsonArray1.getString(5).equals("t") ? true : false;
                    jsonArray1.getString(1);
                    String message = jsonArray1.getString(2);
                    String status = jsonArray1.getString(7);
                    String name = jsonArray1.getString(6);
                    chatMessage.status = status;
                    chatMessage.name = name;
                    chatMessage.outgoing = r;
                    chatMessage.date = "";
                    chatMessage.time = "";
                    chatMessage.message = message;
                    // collect ids whose status is not yet "3" and set it locally
                    if(!r && !jsonArray1.getString(7).equals("3")){
                        id += ","+jsonArray1.getString(0);
                        // The status is written into the shared row once the rows are read, so a
                        // later reload does not report the same id again.
                        readRows.add(jsonArray1);
                    }
                    data.add(chatMessage);

                }
            }
            if (!id.replaceFirst(",","").trim().equals("")) {
                jsonObject.put("ids", id.replaceFirst(",",""));
                app.sendCommand("chat_client_driver_status=" + jsonObject.toString());
            }
            for (JSONArray readRow : readRows) {
                readRow.put(7, "3");
            }
            ChatMessageAdapter adapter = new ChatMessageAdapter();
            adapter.activity = ChatClientActivity.this;
            adapter.items = data;
            chatListView.setAdapter(adapter);
            registerForContextMenu(chatListView);

            chatListView.onRestoreInstanceState(state);

            // The empty-chat text is cleared only when at least one message was found; an empty
            // result leaves whatever text the view already had.
            if (!adapter.isEmpty()) {
                if (emptyMessageView != null) {
                    emptyMessageView.setText("");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ChatClientActivity() {
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Every context this activity uses is the one the application's wrapContext returns for
        // the base.
        super.attachBaseContext(((OsmandApplication) base.getApplicationContext()).wrapContext(base));
    }

    public void backOnClick(View view) {
        super.onBackPressed();
    }

    public void buttonRecordOnClick(View view) {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Request code 3000 is matched in onActivityResult to pick up the recognised text.
        startActivityForResult(intent, 3000);
    }

    public void buttonSendMessage(View view) {

        try {
            // Returns quietly, keeping the typed text, when the application reports no connection
            // or the field is empty.
            if (!app.isConnected()) {
                return;
            }
            EditText editText = (EditText) findViewById(R.id.textMessage);
            String text = editText.getText().toString();
            if (text.length() == 0) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id_order", order_id);
                jsonObject.put("message", text);
                // The field is cleared and the keyboard hidden only after the command has been
                // queued; if building or queueing fails, the text stays for another try.
                app.sendQueuedCommand("05 chat_client_driver_vstr=" + jsonObject.toString());
                editText.setText("");

                View focus = getCurrentFocus();
                if (focus != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            } catch (Exception ex) {
                app.logException(ex);
            }
        } catch (Exception ex) {
            app.logException(ex);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful answer (RESULT_OK, which is -1) to the speech request is used, and its
        // first recognised phrase replaces the message field's text.
        if (requestCode == 3000 && resultCode == -1) {
            ArrayList textMatchesList = data.getStringArrayListExtra
                    (RecognizerIntent.EXTRA_RESULTS);
            speechResult = (String) textMatchesList.get(0);
            String s = speechResult.toUpperCase();
            int s1 = s.indexOf("AMAZON");
            this.chatMesageEdit.setText(speechResult);
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {

        if (item.getItemId() == 123) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

            try {
                // The list position is counted from the end of app.chatLog: with 10 entries,
                // position 0 reads entry 9. The chosen row's text is then put into the message
                // field followed by a colon.
                int chat_ordered_pos = app.chatLog.length() - info.position - 1;
                JSONArray jsonArray1 = app.chatLog.getJSONArray(chat_ordered_pos);
                String message = jsonArray1.getString(2).toString();
                TextInputEditText editText = (TextInputEditText) this.findViewById(R.id.textMessage);
                editText.setText(message + ":");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return true;
        } else if (item.getItemId() == -1) {
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView, so this call comes first.
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        this.app = (OsmandApplication) this.getApplication();
        this.app.getClass();

        this.setContentView(R.layout.chat_client_layout);
        // Each new activity overwrites instance, and nothing here clears it.
        instance = this;
        try {

            chatMesageEdit = (EditText) findViewById(R.id.textMessage);
            chatListView = (ListView) findViewById(R.id.messagePredz);
            this.app.getClass();

            emptyMessageView = (TextView) findViewById(R.id.emptyMessage);

            Intent intent = getIntent();
            order_id = intent.getStringExtra("id_order");

        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {

        super.onPause();
        activityPaused = true;
        this.app.getClass();
    }

    @Override
    public final void onResume() {

        super.onResume();
        activityPaused = false;
        loadMessages(order_id);
        this.app.getClass();
    }
}
