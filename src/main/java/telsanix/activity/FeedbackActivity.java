/*
 * Screen for writing a message to support or, when the launch intent asks for it, to the director,
 * tagged as an opinion, proposal or error. The three type buttons act as a single choice: the
 * chosen button is disabled and its label string is kept in feedbackType. The send handler checks
 * the optional email and the required message. It then builds a FeedbackSender from the email, a
 * header of the app's callsign and company name, the text, the type and the namePHP extra of the
 * launching intent. The helpers show a non-cancelable progress dialog or an OK alert, and the two
 * alerts differ only in the listener on the OK button.
 */
package telsanix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AlertCloseListener;
import unnamed.AlertDismissListener;
import unnamed.EmailValidator;
import unnamed.FeedbackSender;
import unnamed.ProgressDialogKeyListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Написать в теху или чайник
 */
public class FeedbackActivity extends Activity {

	private EditText textEmail;
	private EditText textMess;
	private Button buttonOtziv;
	private Button buttonPredl;
	private Button buttonError;

	/**
	 * Set to the newest instance in onCreate.
	 */
	public static FeedbackActivity feedbackInstance;
	OsmandApplication osApp;
	ArrayAdapter adapter = null;

	public Handler handler = new Handler();

	/**
	 * Placeholder until onCreate replaces it with the localized opinion string. Each type button
	 * overwrites it, and the send handler passes it to FeedbackSender.
	 */
	String feedbackType = "Отзыв";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.feedback);

		feedbackInstance = this;
		osApp = (OsmandApplication) this.getApplication();
		osApp.prepare();

		// Интент в котором передается название php файла куда послать сообщение
		// для теха или для чайника
		Intent intent = getIntent();
		// The launching intent must carry this extra. The value sendMessageDirector only swaps the
		// header text, and the same extra is read again at send time and passed to FeedbackSender.
		String namePHP = intent.getStringExtra("namePHP");

		if (namePHP.equals("sendMessageDirector")) {
			TextView textView = (TextView) findViewById(R.id.headerTextView);
			textView.setText(getResources().getString(R.string.write_to_the_director));
		}

		textEmail = (EditText) findViewById(R.id.EditTextEmail);
		textMess = (EditText) findViewById(R.id.EditTextMessage);

		buttonOtziv = (Button) findViewById(R.id.buttonOtziv);
		buttonPredl = (Button) findViewById(R.id.buttonPredl);
		buttonError = (Button) findViewById(R.id.buttonError);

		// The screen starts with the opinion type selected, matching the state the opinion
		// button's click handler sets.
		buttonPredl.setEnabled(true);
		buttonError.setEnabled(true);
		buttonOtziv.setEnabled(false);

		feedbackType = getResources().getString(R.string.opinion);

	}

	protected void onDestroy() {
		super.onDestroy();

	}

	public final ProgressDialog showProgressDialog(String message) {
		ProgressDialog alert = new ProgressDialog(this);

		alert.setMessage(message);
		// Non-cancelable, so the back key doesn't close it. Key presses go to
		// ProgressDialogKeyListener, and the caller gets the dialog back to dismiss it.
		alert.setCancelable(false);
		alert.onBackPressed();
		alert.setOnKeyListener(new ProgressDialogKeyListener(this));
		alert.show();

		return alert;
	}

	/**
	 * OK alert whose button is handled by AlertCloseListener. showAlertDismiss below is the same
	 * except that it uses AlertDismissListener.
	 */
	public final void showAlert(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String ok = getResources().getString(R.string.ok);

		builder.setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(ok, new AlertCloseListener(this));

		builder.setInverseBackgroundForced(true);
		AlertDialog alert = builder.create();
		alert.show();
	}

	public final void showAlertDismiss(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String ok = getResources().getString(R.string.ok);

		builder.setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(ok, new AlertDismissListener(this));

		builder.setInverseBackgroundForced(true);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Each type button disables itself and enables the other two, so exactly one type shows as
	 * selected at a time.
	 */
	public void buttonOtzivOnClick(View v) {
		buttonPredl.setEnabled(true);
		buttonError.setEnabled(true);
		buttonOtziv.setEnabled(false);
		feedbackType = getResources().getString(R.string.opinion);
	}

	public void buttonPredlOnClick(View v) {
		buttonPredl.setEnabled(false);
		buttonError.setEnabled(true);
		buttonOtziv.setEnabled(true);
		feedbackType = getResources().getString(R.string.proposal);

	}

	public void buttonErrorOnClick(View v) {
		buttonPredl.setEnabled(true);
		buttonError.setEnabled(false);
		buttonOtziv.setEnabled(true);
		feedbackType = getResources().getString(R.string.error);
	}

	// Вызов метода отправки отзыва или предложения или ошибки
	public void buttonSendMessageOnClick(View v) {

		EmailValidator emailValidator = new EmailValidator();

		// Both inputs are trimmed, so text made only of whitespace counts as empty.
		String email = textEmail.getText().toString().trim();
		String message = textMess.getText().toString().trim();

		boolean res;

		// Если почта не пустая то проверяем её на валидность и если она
		// валидная то продолжаем
		if (email.trim().length() != 0) {
			emailValidator.matcher = emailValidator.pattern.matcher(email);
			res = emailValidator.matcher.matches();

			if (!res) {
				showAlert(getResources().getString(R.string.error), getResources().getString(R.string.email_is_invalid));
				return;
			}
		}
		// Example: an empty email with the message "hi" skips validation, reaches the sender and
		// then shows the no-email toast. A message of only spaces shows the blank-message alert
		// instead.
		if (message.length() == 0) {

			showAlert(getResources().getString(R.string.error), getResources().getString(R.string.blank_email));

		} else {
			Intent intent = getIntent();
			String namePHP = intent.getStringExtra("namePHP");
			String unit = getResources().getString(R.string.one_company);
			String inAddressBook = getResources().getString(R.string.pozivnoi);

			// The second argument is a header such as "<callsign label>: 123 <company label>:
			// Name", built from localized labels and the app's callsign and company name.
			FeedbackSender feedbackSender = new FeedbackSender(osApp, email, inAddressBook + ": " + osApp.callsign + " "
					+ unit + ": " + osApp.companyName, message, feedbackType, false, namePHP);
			// The toast only warns that no reply address was given. It comes after the sender is
			// created, so the message is still passed on.
			if (email.equals("")) {
				Toast.makeText(this, getResources().getString(R.string.not_specified_email), Toast.LENGTH_LONG).show();

			}
		}
	}

}
