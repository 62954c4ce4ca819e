/*
 * Collects a free-text message, an optional contact email and one of three categories, then hands
 * them with the caller's "namePHP" extra to a FeedbackSender. The three category buttons act as a
 * radio group: the button for the current category is disabled and the other two are enabled, and
 * each handler also overwrites category with a localized string. onCreate must run before any
 * handler, since it binds the views, adjusts the header from the launching intent and sets the
 * starting category. buttonSendMessageOnClick validates the email and message and builds the
 * sender only when both checks pass.
 */
package telsanix.activity.insaidsettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.FeedbackSender;
import unnamed.EdgeToEdgeActivity;
import unnamed.ButtonListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class FeedbackActivity extends EdgeToEdgeActivity {

    /**
     * Wraps the base context through the application's wrapContext, so every later resource lookup
     * in this activity (strings, layout) goes through the wrapped context.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        OsmandApplication osmandApplication = (OsmandApplication) newBase.getApplicationContext();
        super.attachBaseContext(osmandApplication.wrapContext(newBase));
    }

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so an
     * older instance being destroyed after a newer one was created leaves the newer reference in
     * place.
     */
    public static FeedbackActivity instance;


    public final Handler handler = new Handler();
    public OsmandApplication app;
    public EditText messageEditText;
    public EditText emailEditText;
    public Button otzivButton;
    public Button errorButton;
    public Button proposalButton;


    /**
     * Holds the selected category as a display string; onCreate replaces this literal with the
     * localized opinion string.
     */
    public String category = "Отзыв";

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }

    }

    /**
     * The dialog cannot be dismissed with back or an outside touch; it closes only through its OK
     * button, whose click goes to ButtonListener(6).
     */
    public final void showAlert(String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        String ok = getResources().getString(R.string.ok);
        alert.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ok, new ButtonListener(6));
        alert.setInverseBackgroundForced(true);
        alert.create().show();
    }

    /**
     * Each of the three handlers disables its own button and enables the other two, so exactly one
     * button is disabled and it always matches the string stored in category.
     */
    public void buttonPredlOnClick(View view) {
        proposalButton.setEnabled(false);
        errorButton.setEnabled(true);
        otzivButton.setEnabled(true);
        category = getResources().getString(R.string.proposal);
    }

    public void buttonErrorOnClick(View view) {
        proposalButton.setEnabled(true);
        errorButton.setEnabled(false);
        otzivButton.setEnabled(true);
        category = getResources().getString(R.string.error);
    }

    public void buttonOtzivOnClick(View view) {
        proposalButton.setEnabled(true);
        errorButton.setEnabled(true);
        otzivButton.setEnabled(false);
        category = getResources().getString(R.string.opinion);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback);

        instance = FeedbackActivity.this;

        app = (OsmandApplication) getApplication();

        // When the caller sets namePHP to "sendMessageDirector", the header shows the
        // write-to-director text; any other value keeps the header from the layout.
        final Intent inte2 = getIntent();
        String namePHP = inte2.getStringExtra("namePHP");

        if (namePHP.equals("sendMessageDirector")) {
            TextView header = (TextView) findViewById(R.id.headerTextView);
            String write = getResources().getString(R.string.write_to_the_director);
            header.setText(write);
        }

        emailEditText = findViewById(R.id.EditTextEmail);
        messageEditText = findViewById(R.id.EditTextMessage);
        otzivButton = findViewById(R.id.buttonOtziv);
        proposalButton = findViewById(R.id.buttonPredl);
        errorButton = findViewById(R.id.buttonError);

        // Starting state is the same as after buttonOtzivOnClick: opinion selected, its button
        // disabled.
        proposalButton.setEnabled(true);
        errorButton.setEnabled(true);
        otzivButton.setEnabled(false);
        category = getResources().getString(R.string.opinion);

    }


    public void buttonSendMessageOnClick(View view) {

        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        String email = emailEditText.getText().toString().trim();
        String message = messageEditText.getText().toString().trim();

        if (email.trim().length() != 0) {
            Matcher matcher = null;
            matcher = pattern.matcher(email);
            if (!matcher.matches()) {
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.email_is_invalid));

                return;
            }
        }

        // An empty message, after trimming, is rejected even when a valid email was given.
        if (message.length() == 0) {
            showAlert(getResources().getString(R.string.error), getResources().getString(R.string.blank_email));
            return;
        }
        // The extra is read from the intent again, so the sender receives the same namePHP value
        // that onCreate used for the header.
        final Intent inte2 = getIntent();
        String namePHP = inte2.getStringExtra("namePHP");
        String onec = getResources().getString(R.string.one_company);
        String pozivnoy = getResources().getString(R.string.pozivnoi);

        // The second argument is built as "<callsign label>: <app.poz> <company label>:
        // <app.firmName>". The constructed object is not kept in this method.
        FeedbackSender feedbackSender = new FeedbackSender(app, email, pozivnoy + ": " + app.poz + " " +
                onec + ": " + app.firmName, message, category, false, namePHP);
        // The missing-email toast appears only after the sender has been constructed, so it does
        // not block the submission.
        if (email.equals("")) {
            Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.not_specified_email), Toast.LENGTH_LONG).show();
        }
    }

}
