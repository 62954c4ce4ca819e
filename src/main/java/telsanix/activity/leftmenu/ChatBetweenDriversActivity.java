/*
 * Shows, in a single ListView, either the chat between drivers (app.chatMessages) or company
 * announcements (app.announcements), chosen by chatMode. While any announcement is unread,
 * announcements take over the screen. loadMessages rebuilds the adapter rows and, in parallel,
 * shownRows, the source JSON rows in the same order. The context-menu actions (reply, complain,
 * block) find the source row by adapter position through shownRows. Sending passes through
 * app.sendCommand and is gated by the block reason, the connection and the "show_chat_tab"
 * setting. The activity registers itself as app.chatActivity in onCreate and clears that reference
 * in onDestroy.
 */
package telsanix.activity.leftmenu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

import sidemenu.SidemenuSampleActivity;

import unnamed.BaseActivity2;
import unnamed.ButtonListener;
import unnamed.TypedHolder;
import unnamed.ToolbarInsetsListener;
import unnamed.ChatListHolder;
import unnamed.PermissionDialogs;
import unnamed.ComplainClickListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class ChatBetweenDriversActivity extends BaseActivity2 {

    public OsmandApplication app;

    /**
     * Request code for the speech recognizer; onActivityResult reads recognized text only under
     * this code.
     */
    final static int REQ_CODE_SPEECH_INPUT = 3000;

    public TextInputEditText messageInput;
    public ListView messageListView;
    public TextView emptyView;

    /**
     * Source rows of the list currently shown, in adapter order.
     */
    private ArrayList<JSONArray> shownRows = new ArrayList<JSONArray>();

    public final Handler handler = new Handler();

    /**
     * True shows the chat with its send bar; false shows announcements. loadMessages sets it to
     * false when it finds an unread announcement, and countUnread recomputes it from scratch.
     */
    public boolean chatMode = true;

    public static final int DEFAULT_VALUE;

    @Override
    public final void attachBaseContext(Context newBase) {
        OsmandApplication osmandApplication = (OsmandApplication) newBase.getApplicationContext();
        super.attachBaseContext(osmandApplication.wrapContext(newBase));
    }

    public void backOnClick(View view) {
        onBackPressed();
    }

    /**
     * countUnread runs first and sets chatMode to true only if every announcement is marked "t".
     * With any unread announcement, the user gets the read-all-posts notice instead of the chat.
     */
    public void buttonShowChatOnClick(View view) {
        countUnread();
        if (chatMode) {
            loadMessages();
        } else {
            String attention = getResources().getString(R.string.attention);
            String permission = getResources().getString(R.string.read_all_posts);
            app.showMessage(this, attention, permission);
        }
    }

    /**
     * Forces announcement mode regardless of read state.
     */
    public void buttonNewsMessageOnClick(View view) {
        chatMode = false;
        loadMessages();
    }

    /**
     * Checks run in a fixed order. A non-empty block reason other than "unlock" shows that reason.
     * Otherwise nothing happens unless the app is connected. Then show_chat_tab 1 sends, 2 shows a
     * read-only notice, and any other value does nothing. Empty input is ignored.
     */
    public void buttonSendMessage(View view) {
        try {
            // Водитель заблокирован: показываем причину блокировки
            if (app.blockReason.length() > 0 && !app.blockReason.equals("unlock")) {
                String blocking = getResources().getString(R.string.blocking);
                app.showMessage(this, blocking, app.blockReason);
            } else if (app.isConnected()) {
                if (app.getIntSetting("show_chat_tab") == 1) {
                    TextInputEditText sendMessageEditText = (TextInputEditText) findViewById(R.id.textMessage);
                    String text = sendMessageEditText.getText().toString();
                    if (text.length() != 0) {
                        try {
                            // The text is appended to a fixed prefix, so typing hi sends "05
                            // chat_driver=hi". The field is cleared and the keyboard hidden only
                            // if sendCommand returns without throwing.
                            app.sendCommand("05 chat_driver=".concat(text));
                            sendMessageEditText.setText("");
                            View currentFocus = getCurrentFocus();
                            if (currentFocus != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                            }
                        } catch (Exception e) {
                            app.logException(e);
                        }
                    }
                } else if (app.getIntSetting("show_chat_tab") == 2) {
                    String messageTitle = getResources().getString(R.string.message);
                    String readOnly = getResources().getString(R.string.in_your_company_chat_to_read_only);
                    app.showMessage(this, messageTitle, readOnly);
                }
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Flips app.chatSoundEnabled and persists it under the pr_chat_sound key. commit() writes
     * synchronously, before the icon is updated to match the same rule onCreate uses.
     */
    public void muteOnClick(View view) {

        try {
            SharedPreferences uiPreferences = app.settings();
            SharedPreferences.Editor editor = uiPreferences.edit();
            if (app.chatSoundEnabled) {
                app.chatSoundEnabled = false;
                editor.putBoolean(getString(R.string.pr_chat_sound), app.chatSoundEnabled);
            } else {
                app.chatSoundEnabled = true;
                editor.putBoolean(getString(R.string.pr_chat_sound), app.chatSoundEnabled);
            }
            editor.commit();

            ImageView chateMuteImageView = (ImageView) findViewById(R.id.chateMuteImageView);

            if (!app.chatSoundEnabled) {

                chateMuteImageView.setImageResource(R.drawable.no_sound);
            } else {
                chateMuteImageView.setImageResource(R.drawable.sound);
            }

        } catch (Exception e) {
            app.logException(e);
        }

    }

    @Override
    public final void onResume() {

        super.onResume();
    }

    @Override
    public final void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the application's reference only while it still points at this instance, so a
        // newer chat screen stays registered.
        if (app != null && app.chatActivity == this) {
            app.chatActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Holds the most recent top speech-recognition result.
     */
    public String resString = "";

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK) {
                    try {

                        // The recognizer returns candidates ordered best first, so index 0 is the
                        // one copied into the message field.
                        ArrayList<String> result = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        resString = result.get(0);

                        if (resString.toUpperCase().indexOf("AMAZON") > -1) {
                            messageInput.setText(resString);

                        } else {
                            messageInput.setText(resString);
                        }
                    } catch (Exception e) {
                        app.logException(e);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onBackPressed() {

        super.onBackPressed();
        // After the normal back handling, the side menu's chat counter is reset to "0" whenever
        // that activity is alive.
        SidemenuSampleActivity j1 = app.sidemenuActivity;

        if (j1 != null) {
            j1.setChatCount("0");
        }
    }

    /**
     * Launches free-form speech recognition; its result returns through onActivityResult. If no
     * recognizer activity is installed, the ActivityNotFoundException is caught and logged.
     */
    public void buttonRecordOnClick(View view) {

        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);

        } catch (Exception e) {
            app.logException(e);
        }

    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        String reply = getResources().getString(R.string.reply);
        String complain = getResources().getString(R.string.complain);
        String block = getResources().getString(R.string.block);

        // Item ids 123 (reply), 124 (complain) and 125 (block) are the values
        // onContextItemSelected dispatches on.
        menu.add(0, 123, 0, reply);
        menu.add(0, 124, 0, complain);
        menu.add(0, 125, 0, block);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // Reply reads column 2 of the selected source row, the same column loadMessages shows as
        // "poz". It puts that value plus a colon into the input and moves the cursor to the end,
        // so a value 17 becomes "17:".
        if (item.getItemId() == 123) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

            try {
                String name = "";

                // Adapter position p maps to index p of shownRows, which holds the source row of
                // every displayed entry in list order.
                int posSel = info.position;
                name = shownRows.get(posSel).getString(2).toString();

                TextInputEditText sendMessageEditText = (TextInputEditText) findViewById(R.id.textMessage);

                name = name + ":";
                sendMessageEditText.setText(name);
                sendMessageEditText.setSelection(name.length());

                return true;

            } catch (JSONException e) {
                return true;
            }
        } else if (item.getItemId() == 124) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            try {
                String spec_driv = "";
                int posSel = info.position;

                spec_driv = shownRows.get(posSel).getString(0).toString();

                ComplainClickListener dialogClickListener = new ComplainClickListener(ChatBetweenDriversActivity.this, spec_driv, 0);

                showComplainDialog(app.getLocalizedString(R.string.provide_information_about_problem), dialogClickListener);

            } catch (JSONException e) {
            }
        } else if (item.getItemId() == 125) {

            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            try {
                String spec_driv = "";
                int posSel = info.position;

                spec_driv = shownRows.get(posSel).getString(0).toString();

                ComplainClickListener dialogClickListener = new ComplainClickListener(ChatBetweenDriversActivity.this, spec_driv, 1);

                showComplainDialog(app.getLocalizedString(R.string.specify_reason_for_blocking), dialogClickListener);


            } catch (JSONException e) {
            }
        } else if (item.getItemId() == -1) {
            return true;
        }

        // The complain and block branches also end here after opening their dialog, so super
        // decides the return value.
        return super.onContextItemSelected(item);
    }


    /**
     * @param title    Текст для заголовока диалога.
     * @param listener Обработчик нажатия на кнопку отправить
     */
    public final void showComplainDialog(String title, DialogInterface.OnClickListener listener) {

        // Cancel is handled by ButtonListener(2); the caller's listener receives the send button.
        DialogInterface.OnClickListener cancelListener = new ButtonListener(2);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ChatBetweenDriversActivity.this, R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog);
        dialogBuilder.setTitle(title);
        dialogBuilder.setView(R.layout.dialog_chat_driver_complain);

        dialogBuilder.setNegativeButton(app.getLocalizedString(R.string.cancel), cancelListener);

        dialogBuilder.setPositiveButton(app.getLocalizedString(R.string.send), listener);

        AlertDialog alertDialog2 = dialogBuilder.show();

        // Button colors are set after show() because AlertDialog.getButton returns null until the
        // dialog has been created.
        alertDialog2.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor((getResources().getColor(R.color.telsanix_logo_color)));
        alertDialog2.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor((getResources().getColor(R.color.telsanix_logo_color)));
    }

    /**
     * Rebuilds the list from the application's JSON arrays. It walks indexes from last to first,
     * so the row at the highest index appears at the top.
     */
    public final void loadMessages() {
        // Загружаем сообщения в ListView и отображаем их

        try {
            // The list's scroll state is saved here and restored at the end, so a reload keeps the
            // user's position.
            Parcelable state = messageListView.onSaveInstanceState();
            ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
            ArrayList<JSONArray> rows = new ArrayList<JSONArray>();

            HashMap<String, String> item1;

            for (int i = app.announcements.length() - 1; i >= 0; i--) {
                JSONArray job = app.announcements.getJSONArray(i);

                item1 = new HashMap<String, String>();
                // Column 4 is the read flag. A JSON null reads back as the text "null", which is
                // stripped to "". An empty flag marks the announcement unread and switches to
                // announcement mode.
                String prochital = job.getString(4).replace("null", "");
                item1.put("id", job.getString(0));
                item1.put("dt", job.getString(1).replace("null", ""));
                item1.put("poz", job.getString(2));
                item1.put("text", job.getString(3));
                item1.put("prochital", prochital);
                if (prochital == null) {
                    chatMode = false;
                } else {
                    if (prochital.equals("")) {
                        chatMode = false;
                    }
                }

                arraylist.add(item1);
                rows.add(job);
            }

            // The announcement rows are discarded only when every announcement has a non-empty
            // read flag. The list is then rebuilt from the chat messages.
            if (chatMode) {
                arraylist.clear();
                rows.clear();
                for (int i = app.chatMessages.length() - 1; i >= 0; i--) {
                    JSONArray job = app.chatMessages.getJSONArray(i);
                    // Rows with six or fewer columns, or whose column 6 equals "t", are left out
                    // of the chat list.
                    if ((job.length() > 6) && (!(job.get(6).equals("t")))) {
                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("id", job.getString(0));
                        item.put("dt", job.getString(1).replace("null", ""));
                        item.put("poz", job.getString(2));
                        String end_alarm = getResources().getString(R.string.end_alarm);
                        String message = job.getString(3);

                        // For SOS or end-of-alarm messages, the text of the last parenthesized
                        // group is found and every occurrence of that group is removed. For
                        // example, "SOS (a) near (b)" keeps "b" from the loop, and replacing "(b)"
                        // leaves "SOS (a) near ".
                        if ((message.contains("SOS")) || (message.contains(end_alarm))) {

                            String text_in_brackets = "";
                            String word_to_clear = "";
                            Pattern pattern = Pattern.compile("\\((.*?)\\)");
                            Matcher matcher = pattern.matcher(message);
                            while (matcher.find()) {
                                text_in_brackets = matcher.group(1);
                            }
                            word_to_clear = "(" + text_in_brackets + ")";
                            message = message.replace(word_to_clear, "");

                        }

                        item.put("text", message);

                        arraylist.add(item);
                        // rows grows in step with arraylist, so index p in both refers to the same
                        // entry.
                        rows.add(job);
                    } else {
                        if (!(job.length() > 6)) {
                            System.out.print("item.length()<=6");
                        }
                    }
                }
            }
            // The adapter copies poz, dt and text into the three row text views in that order; its
            // last argument is 0 for chat and 1 for announcements.
            String[] from = {"poz", "dt", "text"};
            int[] to = {R.id.hystorytext1, R.id.hystorytext2, R.id.hystorytext3};
            LinearLayout mainLinearLayout = (LinearLayout) findViewById(R.id.LinearLayoutSendMessage);
            LinearLayout mainLinearLayout2 = (LinearLayout) findViewById(R.id.LinearLayoutShowChat);

            ChatListHolder adapter;

            // Chat mode shows the send bar and hides the show-chat bar; announcement mode does the
            // reverse.
            if (chatMode) {

                mainLinearLayout.setVisibility(View.VISIBLE);
                mainLinearLayout2.setVisibility(View.GONE);

                adapter = new ChatListHolder(this, this, arraylist, from, to, 0);

            } else {

                mainLinearLayout.setVisibility(View.GONE);
                mainLinearLayout2.setVisibility(View.VISIBLE);

                adapter = new ChatListHolder(this, this, arraylist, from, to, 1);

            }

            // The placeholder text is cleared when there are rows; otherwise it says no messages
            // or no announcements, depending on the mode.
            if (!adapter.isEmpty()) {
                if (emptyView != null) {
                    emptyView.setText("");
                }
            } else {
                if (emptyView != null) {
                    if (chatMode) {
                        String no_messages = getResources().getString(R.string.no_messages);
                        emptyView.setText(no_messages);
                    } else {
                        String no_announcements = getResources().getString(R.string.no_announcements);
                        emptyView.setText(no_announcements);
                    }
                }
            }

            // shownRows is replaced before the adapter is set, so context-menu positions always
            // index rows of the list being displayed. Any exception in this method is swallowed,
            // leaving the previous list and shownRows unchanged.
            shownRows = rows;
            messageListView.setAdapter(adapter);

            registerForContextMenu(messageListView);

            messageListView.onRestoreInstanceState(state);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // For request 3001, a grant continues with pendingValue. A denial, or a cancelled
            // request with empty arrays, shows the denial dialog wired to permissionListener.
            case 3001: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    app.permissionHelper.proceed(pendingValue);
                } else {

                    PermissionDialogs.showPermissionDenied(this, permissionListener);
                }
            }
        }
    }

    /**
     * Value handed to permissionHelper.proceed once permission 3001 is granted.
     */
    public String pendingValue = "";

    public final TypedHolder permissionListener = new TypedHolder(10, this);

    /**
     * Counts announcements whose column 4 is not exactly "t", and sets chatMode to true only when
     * that count is zero. For flags "t", "f" and "null" the count is 2 and chatMode ends false.
     * The count is then pushed to the side menu.
     */
    public final void countUnread() {
        try {
            int countUnread = 0;
            int posUnread = app.announcements.length();
            chatMode = true;
            for (int i = 0; i < posUnread; i++) {
                String prochital = app.announcements.getJSONArray(i).getString(4);
                if (!prochital.equals("t")) {
                    countUnread += 1;
                    chatMode = false;
                }
            }
            SidemenuSampleActivity j1 = app.sidemenuActivity;

            j1.setChatCount(String.valueOf(countUnread));
        } catch (Exception e) {
            app.logException(e);
        }
    }


    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The application is fetched before the layout is set, because every later step reads it.
        super.onCreate(savedInstanceState);
        app = (OsmandApplication) getApplication();
        setContentView(R.layout.chatlayout);

        // Настройка Toolbar
        androidx.appcompat.widget.Toolbar toolbar2 = findViewById(R.id.options_toolbar);
        setSupportActionBar(toolbar2);
        android.util.TypedValue typedValue = new android.util.TypedValue();
        int actionBarHeight = 0;
        // The toolbar height comes from the theme's actionBarSize; if that cannot be resolved,
        // 56dp is used, which is 112 px at density 2.0.
        if (getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = android.util.TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        } else {
            actionBarHeight = (int) (56 * getResources().getDisplayMetrics().density);
        }
        ActionBar actionBarHost = getSupportActionBar();
        if (actionBarHost != null) {
            actionBarHost.setDisplayHomeAsUpEnabled(true); // Включаем кнопку "назад"
            actionBarHost.setTitle(R.string.chat_s_voditelem); // Устанавливаем заголовок
        }

        View rootView = findViewById(android.R.id.content);
        // The listener adjusts the toolbar using that height and mode 0; requestApplyInsets makes
        // it run now instead of waiting for the next inset change.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new ToolbarInsetsListener(toolbar2, actionBarHeight, 0));
        ViewCompat.requestApplyInsets(findViewById(android.R.id.content));
        // Registered before the list loads, so code holding app.chatActivity reaches this screen
        // from here on.
        app.chatActivity = this;

        try {
            messageInput = findViewById(R.id.textMessage);
            messageListView = findViewById(R.id.messagePredz);
            emptyView = findViewById(R.id.emptyMessage);

            ImageView chateMuteImageView = findViewById(R.id.chateMuteImageView);

            if (!app.chatSoundEnabled) {
                chateMuteImageView.setImageResource(R.drawable.no_sound);
            } else {
                chateMuteImageView.setImageResource(R.drawable.sound);
            }

            loadMessages();

            try {
                // With show_chat_tab 2 the chat is read-only, so the input and send button are
                // disabled from the start.
                if (app.getIntSetting("show_chat_tab") == 2) {
                    TextView sendMessageEditText = findViewById(R.id.textMessage);
                    ImageButton sendMessageImageButton = findViewById(R.id.sendMessage);

                    sendMessageEditText.setEnabled(false);
                    sendMessageImageButton.setEnabled(false);
                }
            } catch (Exception e) {
                app.logException(e);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it also resets the side menu
        // counter.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
