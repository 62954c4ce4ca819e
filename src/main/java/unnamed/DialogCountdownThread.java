/*
 * A background loop that runs about once a second while an alert dialog stays visible and posts
 * DialogCountdownRunnable tasks in modes 0 to 3 to UI handlers. The caller fills every field
 * before start(), and the runnables read them back through the thread reference.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.widget.Button;

import sidemenu.SidemenuSampleActivity;

import telsanix.driver.OsmandApplication;

public final class DialogCountdownThread extends Thread {
	public int duration;
	public int threshold;
	public CharSequence buttonText;
	public String message;
	public int elapsed;
	public AlertDialog dialog;
	public Handler handler;
	public OsmandApplication app;
	public int buttonId;
	public int tick;

	@Override
	public final void run() {
		Handler handler = this.handler;
		AlertDialog dialog = this.dialog;
		try {
			this.tick = 0;
			int buttonId = this.buttonId;
			// -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
			// BUTTON_NEUTRAL. Only for these is the button's current text saved in buttonText.
			if (buttonId == -1 || buttonId == -2 || buttonId == -3) {
				Button button = dialog.getButton(buttonId);
				this.buttonText = button.getText();
			}
			int counter = 0;
			// Ends once elapsed reaches duration or the dialog is dismissed. For example, duration
			// 10 with elapsed 0 gives at most ten passes.
			while (this.elapsed < this.duration && dialog.isShowing()) {
				handler.post(new DialogCountdownRunnable(this, 0));
				this.elapsed++;
				try {
					// If the app has a side menu activity, mode 3 goes to its uiHandler, but only
					// while it is not paused. Otherwise mode 2 goes to this thread's handler.
					// Exceptions here are swallowed so the countdown goes on.
					SidemenuSampleActivity sidemenuSampleActivity = this.app.sidemenuActivity;
					if (sidemenuSampleActivity != null) {
						if (!sidemenuSampleActivity.paused) {
							sidemenuSampleActivity.uiHandler.post(new DialogCountdownRunnable(this, 3));
						}
					} else {
						handler.post(new DialogCountdownRunnable(this, 2));
					}
				} catch (Exception ignored) {
				}
				try {
					// Posts on the first pass and then every fifth second
					if (this.tick < this.threshold && (counter > 4 || counter == 0)) {
						handler.post(new DialogCountdownRunnable(this, 1));
						counter = 1;
					}
					// An interrupted sleep is ignored, so interrupt() does not stop the loop.
					Thread.sleep(1000L);
				} catch (InterruptedException ignored) {
				}
				counter++;
			}
		} catch (Exception ignored) {
		}
	}
}
