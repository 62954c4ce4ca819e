/*
 * Composes a free-text message to the operator and sends it through the application's command
 * channel. The text comes from the input field, from dictation returned under request code 3000,
 * or from the template list that onCreate builds from the application's parallel template arrays.
 * An optional "command" intent extra ties the message to an order and switches the wire format. A
 * successful send also echoes the text into the application's chat log and then closes the screen.
 */
package telsanix.activity.rightmenu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BaseActivity2;
import unnamed.DispatchingItemClickListener;
import unnamed.ToolbarInsetsListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Screen for writing a message to the operator, by typing, picking a template from the list, or
 * dictating. The static current holds the most recently created instance until it is destroyed.
 */
public class MessageActivity extends BaseActivity2 {
    /**
     * Set in onCreate and cleared in onDestroy only by the same instance, so it reads null once
     * the last created instance has been destroyed.
     */
    public static MessageActivity current;
    /** The screen's mode as the server's notice reads it (unnamed.ActionTask); nothing in the tree sets it. */
    public static int mode;
    public OsmandApplication app;
    public ArrayList messages;
    public TextInputEditText messageInput;
    public TextView emptyView;

    public MessageActivity() {
        new Handler();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The cast assumes the application object is an OsmandApplication. The wrapped context it
        // returns becomes this activity's base, so resources and localized strings resolve through
        // it from the first lookup. This runs once, before onCreate.
        OsmandApplication osmandApplication = (OsmandApplication) newBase.getApplicationContext();
        Context newContextForLocale = osmandApplication.wrapContext(newBase);
        super.attachBaseContext(newContextForLocale);
    }
    public void backOnClick(View view ) {
        super.onBackPressed();
    }
    public void buttonRecordOnClick(View view ){
        // The free-form model asks the recognizer for general dictation. The result comes back in
        // onActivityResult and is matched by request code 3000.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            startActivityForResult(intent,3000);
        } catch (ActivityNotFoundException a) {
            String error = app.getLocalizedString(R.string.error);
            String install_speech_synthesizer = app.getLocalizedString(R.string.install_speech_synthesizer);
            app.showMessage(MessageActivity.this,error,install_speech_synthesizer);
        }
    }
    public void buttonSendMessage(View view) {
        // When not connected, nothing is sent and no notice is shown. Control falls through to
        // finish, so the typed text is dropped.
        if(app.isConnected()){
        TextView messageInput =  findViewById(R.id.textMessage);
        String mesInputText = messageInput.getText().toString();
        // A blank or whitespace-only text returns before finish, which leaves the screen open for
        // typing.
        if(mesInputText.trim().length() == 0) {
            Toast.makeText(this, app.getLocalizedString(R.string.blank_email), Toast.LENGTH_LONG).show();
            return;
        }
            try {
            // With no command extra the text goes out as "05 mes=<text>". With one, for example
            // command "123" and text "Late", it goes out as "02:123;mes=Late".
            String idzakaz =  getIntent().getStringExtra("command");
            if(idzakaz == null || idzakaz.equals("")) {
                app.sendCommand("05 mes="+mesInputText);
            } else app.sendCommand("02:"+idzakaz+";mes="+mesInputText);

            // The notice is shown on the application's main activity, because this screen finishes
            // right after.
            if(idzakaz != null && !idzakaz.equals("")) {
                String message = app.getLocalizedString(R.string.expect_a_response_from_the_server);
                app.showMessage(app.mainActivity, message);
            }

            String wrote_the_operator = app.getLocalizedString(R.string.wrote_the_operator);
            // The local chat log records the text under the localized operator prefix, whichever
            // format was sent.
            app.addChatMessage(wrote_the_operator + ": ",mesInputText);
            } catch (Exception je) {
                app.logException(je);
            }
        }
        finish();
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results of the dictation request are used. The first entry of the
        // recognizer's result list, its best match, replaces the whole input text rather than
        // being appended.
        if (requestCode == 3000 && resultCode == RESULT_OK) {
            ArrayList<String> result = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String text = result.get(0);
            messageInput.setText(text);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (OsmandApplication) getApplication();
        setContentView(R.layout.messagelayout);
        // Published only after the layout is set, so code that goes through current finds the
        // views in place.
        current = this;
        Toolbar toolbar =
                ((Toolbar) findViewById(R.id.options_toolbar));
        setSupportActionBar(toolbar);

        // The 56 dp fallback is used only if the theme lacks actionBarSize. The compound
        // assignment truncates to int; for example, density 2.75 gives 154 pixels.
        int actionbarHeight = 56;
        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true))
            actionbarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        else actionbarHeight *= getResources().getDisplayMetrics().density;
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setTitle(R.string.message_to_operator);
        }
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content),
                new ToolbarInsetsListener(toolbar,actionbarHeight,4));
        // Requests insets right away so the listener lays out the toolbar without waiting for the
        // next inset change.
        ViewCompat.requestApplyInsets(findViewById(android.R.id.content));

        messageInput = findViewById(R.id.textMessage);
        emptyView = findViewById(R.id.emptyMessage);
        try {
            messages = new ArrayList();
            // Each row map holds the template text under "name" and the id at the same position of
            // messageTemplateIds under "index". That array must therefore be at least as long as
            // messageTemplates.
            for (int i = 0; i < app.messageTemplates.length; i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", app.messageTemplates[i]);
                map.put("index", app.messageTemplateIds[i]);
                messages.add(map);
            }
            String[] from = new String[]{"name"};
            int[] to = new int[]{R.id.firmname};
            // Only "name" is bound to a view, into R.id.firmname. The "index" value stays in the
            // row data.
            BaseAdapter listAdapter = new SimpleAdapter(this, messages, R.layout.messageitem, from, to);
            ListView listView = (ListView) findViewById(R.id.messagePredz);
            listView.setOnItemClickListener(new DispatchingItemClickListener(3,this));

            // With no templates the placeholder text is shown; otherwise it is hidden and emptied.
            // A layout without this view skips the step.
            if(emptyView != null) {
                if (listAdapter.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(R.string.no_todos);
                } else {
                    emptyView.setVisibility(View.GONE);
                    emptyView.setText("");
                }
            }

            listView.setAdapter(listAdapter);
            registerForContextMenu(listView);
        } catch (Exception e) {
            app.logException(e);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
       // The toolbar's up arrow, enabled in onCreate, acts as Back.
       if(i == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Compares identity, so a newer instance already stored in current is not cleared when an
        // older one is destroyed.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }


}
