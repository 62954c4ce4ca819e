/*
 * Observes two kinds of value for a side-menu activity, chosen by kind: 0 reacts to update status
 * changes with snackbars, a progress bar and toasts, and any other kind shows or hides the menu
 * update button from a Boolean.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;

import sidemenu.SidemenuSampleActivity;
import sidemenu.SidemenuTabActivity;

import telsanix.driver.R;

public final class UpdateEventListener implements Observer {
  public final int kind;
  public final SidemenuSampleActivity activity;

  public UpdateEventListener(SidemenuSampleActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onChanged(Object value) {
    switch (this.kind) {
      case 0:
        UpdateStatus status = (UpdateStatus) value;
        SidemenuSampleActivity host = this.activity;
        if (status instanceof DownloadCompletedStatus) {
          // -2 keeps the snackbar shown until dismissed, and 8 hides the progress bar as GONE.
          Snackbar mProgress = Snackbar.make(host.sidemenu
                  .findViewById(R.id.main_activity_view), "downloading completed", -2);
          mProgress.setAction("install", new UpdateActionListener(host, 0));
          mProgress.show();
          host.updateProgress.setVisibility(8);
        } else {
          long droppedBehind;
          long totalBytesToDownload;
          if (status instanceof DownloadProgressStatus) {
            totalBytesToDownload = ((DownloadProgressStatus) status).totalBytes;
            droppedBehind = ((DownloadProgressStatus) status).downloadedBytes;
            int downloadProgress = 0;

            // For example 50 of 200 bytes gives 25; a zero or unknown total, or negative
            // downloaded bytes, leaves 0, and any overshoot is capped at 100.
            if (totalBytesToDownload > 0L && droppedBehind >= 0L) {
              droppedBehind =
                  Math.min(100L, droppedBehind * 100L / totalBytesToDownload);
              downloadProgress = (int) droppedBehind;
            }

            host.updateProgress.setVisibility(View.VISIBLE);
            host.updateProgress.setProgress(downloadProgress);
          } else if (status instanceof UpdateErrorStatus) {
            String theMsg = ((UpdateErrorStatus) status).message;
            // In debug mode every error is shown as a toast; otherwise only the two message
            // prefixes below produce a snackbar, and other errors show nothing.
            if (host.app.debugMode) {
              Toast.makeText(host, theMsg,
                  Toast.LENGTH_LONG).show();
            } else if (theMsg.startsWith("ruStore startUpdateFlow error") || theMsg
                .startsWith("ruStore UPDATE_AVAILABLE")) {
              Snackbar mProgress =
                  Snackbar.make(host.sidemenu
                          .findViewById(R.id.main_activity_view),
                      "Доступно обновление в RuStore", -2);
              mProgress.setAction("Открыть", new UpdateActionListener(host, 1));
              // Kept on the activity, and a runnable is posted on the main looper to run after 15
              // seconds.
              host.updateNotice = mProgress;
              mProgress.show();

              new Handler(Looper.getMainLooper()).postDelayed(
                  (Runnable) (new ActivityRunnable(host, 2)), 15000L);
            }
          }
        }

        return;

      default:
        Boolean lOK = (Boolean) value;
        // This branch requires the activity to be a SidemenuTabActivity; a null value counts as
        // false and hides the button.
        SidemenuTabActivity sidemenuTabActivity = (SidemenuTabActivity) this.activity;
        View view = sidemenuTabActivity
                .sidemenu.findViewById(R.id.menuUpdateButton);

        if (view != null) {
          view.setVisibility(Boolean.TRUE.equals(lOK) ? View.VISIBLE : View.GONE);
        }
    }
  }
}
