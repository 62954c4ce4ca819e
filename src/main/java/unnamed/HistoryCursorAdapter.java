/*
 * Binds history rows from a cursor and then restyles each row. Rows whose description or sender
 * column equals the localized pressed-button label are aligned to the end on an outgoing card
 * background, and all other rows to the start on the standard card. It then scans the row's bound
 * text for phone numbers and turns each one into a clickable PhoneClickSpan, unless it overlaps an
 * existing web link. Column indices are looked up once per cursor and reused by getView.
 */
package unnamed;

import android.database.Cursor;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import telsanix.activity.leftmenu.HistoryActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class HistoryCursorAdapter extends SimpleCursorAdapter {
	public final HistoryActivity activity;
	public final OsmandApplication app;
	public final String pressedButtonLabel;
	/**
	 * Both indices stay -1 while there is no cursor or the column is absent, and getView then
	 * skips all restyling.
	 */
	public int messengerIndex = -1;
	public int descriptionIndex = -1;

	public HistoryCursorAdapter(HistoryActivity activity, Cursor c, String[] from, int[] to, OsmandApplication app1) {
		super(activity, R.layout.historyitem, c, from, to);
		this.app = app1;
		this.activity = activity;
		this.pressedButtonLabel = app1.getLocalizedString(R.string.pressed_button);
		if (c != null) {
			messengerIndex = c.getColumnIndex("messanger");
			descriptionIndex = c.getColumnIndex("description");
		}
	}

	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		if (cursor != null) {
			messengerIndex = cursor.getColumnIndex("messanger");
			descriptionIndex = cursor.getColumnIndex("description");
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View v = super.getView(position, view, parent);

		Cursor cursor = (Cursor) getItem(position);
		if (cursor == null || descriptionIndex == -1 || messengerIndex == -1) {
			return v;
		}

		String from = cursor.getString(messengerIndex);
		String text = cursor.getString(descriptionIndex);

		TextView textView = (TextView) v.findViewById(R.id.hystorytext3);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.llhystory);

		if (textView != null && layout != null) {
			if (pressedButtonLabel.equals(text) || pressedButtonLabel.equals(from)) {
				// Нажатие кнопки — показываем справа
				textView.setGravity(Gravity.END);
				layout.setBackgroundResource(R.drawable.bg_history_card_outgoing); // можно другой фон
			} else {
				// Обычное сообщение — показываем слева
				textView.setGravity(Gravity.START);
				layout.setBackgroundResource(R.drawable.bg_history_card); // стандартный фон
			}
		}

		if (textView != null) {
			try {
				CharSequence original = textView.getText();
				// A row with empty text keeps the plain text bound by the superclass.
				if (original == null || original.length() == 0) return v;

				SpannableStringBuilder sb = new SpannableStringBuilder(original);

				// 🧹 1. Удаляем старые PhoneSpan
				PhoneClickSpan[] oldSpans = sb.getSpans(0, sb.length(), PhoneClickSpan.class);
				for (PhoneClickSpan span : oldSpans) {
					sb.removeSpan(span);
				}

				// 🔍 2. Сохраняем все существующие URLSpan (web, http/https)
				URLSpan[] webSpans = sb.getSpans(0, sb.length(), URLSpan.class);

				boolean found = false;
				Pattern pattern = Patterns.PHONE;
				Matcher matcher = pattern.matcher(sb);

				while (matcher.find()) {
					int start = matcher.start();
					int end = matcher.end();
					String phone = sb.subSequence(start, end).toString();

					String cleaned = phone.replaceAll("[^0-9]", "");
					// Only numbers of 7 to 15 digits are kept, so "555-12", with 5 digits, is
					// skipped.
					if (cleaned.length() < 7 || cleaned.length() > 15) continue; // фильтруем короткие/длинные

					boolean existsWeb = false;
					for (URLSpan ws : webSpans) {
						int ws_start = sb.getSpanStart(ws);
						int ws_end = sb.getSpanEnd(ws);

						// Two ranges overlap when each starts before the other ends: a phone at
						// 10..20 and a link at 15..30 overlap, since 10 < 30 and 15 < 20.
						if (start < ws_end && ws_start < end) {
							existsWeb = true;
							break;
						}
					}

					if (existsWeb) continue;

					// The leading plus of an international number is kept, so "+7 (900) 123"
					// becomes "+7900123".
					String normalizedPhone = phone.replaceAll("[^0-9+]", "");
					sb.setSpan(new PhoneClickSpan(this, normalizedPhone), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					found = true;
				}

				// The text and movement method are replaced only when at least one number was
				// linked.
				if (found) {
					textView.setText(sb);
					textView.setMovementMethod(LinkMovementMethod.getInstance());
					textView.setLinkTextColor(Color.parseColor("#4FC3F7")); // голубой (можно любой!)
				}
			} catch (Exception e) {
				app.logException(e);
			}
		}

		return v;
	}
}
