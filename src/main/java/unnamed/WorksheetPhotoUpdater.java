/*
 * Runs Worksheet screen updates for a PhotoCountdownTask whose owner must be a Worksheet: mode 0
 * refreshes the photo button's countdown label and the dialog, and any other mode hides the photo
 * panel, clears pendingOrderId and dismisses the wait dialog.
 */
package unnamed;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import telsanix.activity.tab.Worksheet;
import telsanix.driver.R;

public final class WorksheetPhotoUpdater implements Runnable {
	public final int mode;
	public final PhotoCountdownTask timerTask;

	public WorksheetPhotoUpdater(PhotoCountdownTask paramPhotoTimerTask, int paramInt) {
		this.mode = paramInt;
		this.timerTask = paramPhotoTimerTask;
	}

	@Override
	public final void run() {
		// It changes views, so it has to run on the main thread.
		switch (this.mode) {
			case 0: {
				// Shows the seconds left as photoCount minus the elapsed countdown, e.g. 3 and 1 give "(2)";
				// the dialog gets the same text.
				String buttonText = ((Worksheet) this.timerTask.owner).app.getLocalizedString(R.string.to_make_a_photo) + " ("
						+ (this.timerTask.photoCount - Worksheet.getCountdown((Worksheet) this.timerTask.owner)) + ")";
				((AppCompatButton) ((Worksheet) this.timerTask.owner).findViewById(R.id.buttonfoto)).setText(buttonText);
				Worksheet.refreshDialogText((Worksheet) this.timerTask.owner, buttonText);
				return;
			}
			// Visibility 8 is View.GONE, so the panel stops taking layout space.
			default: {
				((RelativeLayout) ((Worksheet) this.timerTask.owner).findViewById(R.id.RelativeLayoutFoto)).setVisibility(8);
				((Worksheet) this.timerTask.owner).pendingOrderId = "";
				((Worksheet) this.timerTask.owner).dismissWaitDialog();
				return;
			}
		}
	}
}
