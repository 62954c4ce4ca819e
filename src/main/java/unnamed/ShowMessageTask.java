/*
 * Runnable posted for a driver activity. Mode 0 sets the progress dialog's message to the text.
 * Any other mode sends a server request under a fixed key when the text is non-null, or asks for a
 * pass code under the same key when it is null.
 */
package unnamed;

import telsanix.activity.unused.driverActivity;

public final class ShowMessageTask implements Runnable {
   public final driverActivity activity;

   public final String text;

   @Override
   public final void run() {
      switch (mode) {
         case 0:
            this.activity.progressDialog.setMessage(this.text);
            break;
         default:
            if (this.text != null) {
               new ServerRequest(25, "slushat", activity.app);
            } else {
               activity.requestPassCode("slushat");
            }
            break;
      }
   }

   public final int mode;

   public ShowMessageTask(driverActivity activity, String text, int mode) {
      super();
      this.mode = mode;
      this.activity = activity;
      this.text = text;
   }

}
