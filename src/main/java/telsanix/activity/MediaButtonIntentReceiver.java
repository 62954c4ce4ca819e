/*
 * Handles media button broadcasts by pulling out the attached KeyEvent and reading its key code,
 * action and event time.
 */
package telsanix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Перехват нажатия медиа-кнопки
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {

	private static long lastEventTime = 0;
	private static boolean buttonPressed = false;
	private static boolean buttonLongPressed = false;

	public MediaButtonIntentReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String strAction = intent.getAction();


		// Any other broadcast action is ignored.
		if (Intent.ACTION_MEDIA_BUTTON.equals(strAction)) {
			KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			// A media button broadcast that carries no key event extra is ignored.
			if (event == null) {
				return;
			}
			int keycode = event.getKeyCode();
			int action = event.getAction();
			long eventtime = event.getEventTime();
		}

	}
	
}
