/*
 * Shows the chat for one order. It lists the entries in app.clientChatMessages whose order field
 * equals the id_order extra, and sends new text as a chat_client_driver_vstr command. onCreate
 * sets up the toolbar, edge-to-edge insets and view references. onResume rebuilds the list through
 * loadMessages, which also reports unread non-system messages with a chat_client_driver_status
 * command and marks them in place in the shared array. Speech recognition can fill the input box,
 * and a context-menu item copies a message author into it. The static instance field points at the
 * most recently created activity.
 */
package telsanix.activity.ordermenu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseActivity2;
import unnamed.ChatAdapter;
import unnamed.ToolbarInsetsListener;
import unnamed.ChatMessage;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class ChatClientActivity extends BaseActivity2{

    public OsmandApplication app;
    /**
     * Set to this in onCreate.
     */
    public static ChatClientActivity instance;
    public TextInputEditText messageInput;
    public ListView messageList;
    public TextView emptyView;
    /**
     * The order whose messages are shown. It comes from the id_order extra and is overwritten by
     * each loadMessages call.
     */
    public String orderId;

    public ChatClientActivity() {
        new Handler();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        OsmandApplication appl = (OsmandApplication) newBase.getApplicationContext();
        super.attachBaseContext(appl.wrapContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (OsmandApplication) this.getApplication();
        setContentView(R.layout.chat_client_layout);
        instance=this;
        Toolbar optionsToolbar = findViewById(R.id.options_toolbar);
        setSupportActionBar(optionsToolbar);
        // Вычисляем высоту стандартной ActionBar по теме
        TypedValue tv = new TypedValue();
        // The bar height is the theme's actionBarSize converted to pixels, or 56 dp times the
        // density when the attribute does not resolve. At density 2.0 that is 112 px.
        // ToolbarInsetsListener receives this value.
        int actionBarHeight = 0;
        if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        } else {
            // fallback, 56dp часто стандарт
            actionBarHeight = (int) (56 * getResources().getDisplayMetrics().density);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);                        // показать кнопку “стрелка назад”
            actionBar.setTitle(R.string.chat_s_klientom);
        }

        // Edge-to-Edge: применяем инсеты к корню
        View root = findViewById(android.R.id.content);
        // The listener sits on the content root, and requestApplyInsets asks for insets to be
        // dispatched again so the new listener receives them.
        ToolbarInsetsListener insetsListener = new ToolbarInsetsListener(optionsToolbar, actionBarHeight, 1);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);

        ViewCompat.requestApplyInsets(findViewById(android.R.id.content));

        // If id_order is absent, orderId is null, no stored entry equals it, and loadMessages
        // shows an empty list.
        try {
            messageInput = findViewById(R.id.textMessage);
            messageList = findViewById(R.id.messagePredz);
            emptyView = findViewById(R.id.emptyMessage);
            orderId = getIntent().getStringExtra("id_order");
        } catch (Exception ee) {
            app.logException(ee);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow goes through the same onBackPressed path as the Back key.
        if (itemId == android.R.id.home) {
            // Обработчик кнопки “стрелка назад”
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void backOnClick(View v) {
        super.onBackPressed();
    }

    /**
     * True from onPause until the next onResume.
     */
    public boolean paused = false;

    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
        app.getClass();
    }

    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
        // The list is rebuilt on every resume, so entries added while the screen was away appear
        // on return, and the read-status report is sent again for any new unread ones.
        loadMessages(orderId);
        app.getClass();

    }

    public void buttonSendMessage(View v) {
        try {
            // Nothing is sent while disconnected or when the box is empty, and the text stays in
            // the box in both cases.
            if (!app.isConnected()) return;
            TextInputEditText textMessage = findViewById(R.id.textMessage);
            String message = textMessage.getText().toString();
            if (message.length() == 0) return;
            try {
                // The payload is a JSON object holding id_order and the trimmed message, placed
                // after "=" in the command text.
                JSONObject jo = new JSONObject();
                jo.put("id_order", orderId);
                jo.put("message", message.trim());
                app.sendCommand("05 chat_client_driver_vstr" + "=" + jo.toString().trim());
                // The box is cleared and the keyboard hidden only if sendCommand returned without
                // throwing.
                textMessage.setText("");
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (Exception ee) {
                app.logException(ee);
            }
        } catch (Exception ee) {
            app.logException(ee);
        }
    }

    public void buttonShowChatOnClick(View v) {
        // Either panel may be missing from the layout, hence the null checks.
        LinearLayout LinearLayoutSendMessage = (LinearLayout) findViewById(R.id.LinearLayoutSendMessage);
        LinearLayout LinearLayoutShowChat = (LinearLayout) findViewById(R.id.LinearLayoutShowChat);
        if (LinearLayoutSendMessage != null) {
            LinearLayoutSendMessage.setVisibility(View.VISIBLE);
        }
        if (LinearLayoutShowChat != null) {
            LinearLayoutShowChat.setVisibility(View.GONE);
        }

    }

    public void buttonRecordOnClick(View v) {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // resolveActivity checks that some app handles speech recognition before launching it.
            // The request code 3000 is the one onActivityResult matches.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 3000);
            } else {
                Toast.makeText(ChatClientActivity.this, getString(R.string.attention), Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            app.logException(e);
            Toast.makeText(ChatClientActivity.this, getString(R.string.attention), Toast.LENGTH_SHORT).show();
        }
    }

    public String speechResult = "";

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3000 && resultCode == RESULT_OK) {
            // Only the first result is used, and it replaces whatever was in the box.
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            speechResult = result.get(0);
            if (speechResult.toUpperCase().indexOf("AMAZON") > -1) {
                messageInput.setText(speechResult);
            } else {
                messageInput.setText(speechResult);
            }
        }
    }

    public final void loadMessages (String orderId){
        try {
            this.orderId = orderId;

            // The list's scroll state is saved before the adapter is replaced and restored
            // afterwards, so a reload keeps the position.
            Parcelable ss = messageList.onSaveInstanceState();

            LinearLayout LinearLayoutSendMessage = (LinearLayout) findViewById(R.id.LinearLayoutSendMessage);
            LinearLayout LinearLayoutShowChat = (LinearLayout) findViewById(R.id.LinearLayoutShowChat);
            // Loading always shows the send panel and hides the show-chat panel.
            LinearLayoutSendMessage.setVisibility(View.VISIBLE);
            LinearLayoutShowChat.setVisibility(View.GONE);
            ArrayList<ChatMessage> items = new ArrayList();

            JSONObject jo = new JSONObject();
            jo.put("status", 3);
            String idList = "";
            // Each stored entry is a JSON array read by index. Index 3 must equal orderId, 5 is
            // "t" when read, 8 becomes senderType, 7 the status, 6 the date, 2 the author, and 0
            // is the id reported back.
            for (int i1 = 0; i1 < app.clientChatMessages.length(); i1++) {
                JSONArray jj = app.clientChatMessages.getJSONArray(i1);
                if (!jj.getString(3).equals(orderId)) continue;
                boolean read = jj.getString(5).equals("t");

                String uzb = app.getJsonArrayString(jj, 8);
                // A missing or JSON-null sender type becomes an empty string, which the system
                // test below treats as a non-system message.
                if (uzb == null || uzb.equals("null")) uzb = "";

                jj.getString(1);
                String messId = jj.getString(7);
                String date = jj.getString(6);
                String autor = jj.getString(2);

                ChatMessage cm = new ChatMessage();
                cm.status = messId;
                cm.date = date;
                cm.read = read;
                cm.caption = "";
                cm.details = "";
                cm.author = autor;
                cm.senderType = uzb;

                items.add(cm);
                // unread client messages are collected and marked with status 3
                if (!read && !"system".equals(uzb) && !jj.getString(7).equals("3")) {
                    // Ids are gathered with a leading comma, so 12 and 15 give ",12,15". Setting
                    // index 7 to "3" in the shared array keeps the same entry from being reported
                    // on later loads.
                    idList = idList + "," + jj.getString(0);
                    jj.put(7,"3");
                }
            }
            // replaceFirst strips only the leading comma, giving "12,15". With nothing unread the
            // string stays empty and no status command is sent.
            if (idList.replaceFirst(",", "").trim().length() > 0) {
                jo.put("ids", idList.replaceFirst(",", ""));
                app.sendCommand("chat_client_driver_status=" + jo.toString());
            }

            // A fresh adapter is built on each load over the items list above, in stored order.
            ChatAdapter adapter = new ChatAdapter(1);
            adapter.context=this;
            adapter.items=items;
            messageList.setAdapter(adapter);



            registerForContextMenu(messageList);
            messageList.onRestoreInstanceState(ss);
            // The empty view shows the no_todos text only when no entry for this order was found.
            if (emptyView != null) {
                if (!adapter.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                    emptyView.setText("");
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(R.string.no_todos);
                }
            }
        } catch (Exception ee) {
            app.logException(ee);
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // Item 123 fills the input box from the pressed row, item -1 is consumed with no action,
        // and any other id goes to the default handling.
        if (item.getItemId() == 123) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            try {
                // Menu item 123 takes the row shown at the pressed position and puts its author
                // into the input followed by ":".
                ChatMessage cm = ((ChatAdapter) messageList.getAdapter()).items.get(menuInfo.position);
                String message = cm.author;
                TextInputEditText textMessage = (TextInputEditText) findViewById(R.id.textMessage);
                textMessage.setText(message + ":");
            } catch (Exception e) {

            }
            return true;
        } else if (item.getItemId() == -1) {
            return true;
        }
        return super.onContextItemSelected(item);
    }
}
