/*
 * Runs one of two background jobs, chosen by the mode given at construction. Mode 0 sends the
 * application's buffered log messages; any other mode shows a notice once a pending
 * acknowledgement has waited too long. Sending drains the shared JSON buffer and saves the emptied
 * buffer under the "log_msg_buf" setting before any message goes out. On a failure, the unsent
 * messages are appended back and saved again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class BackgroundTask implements Runnable {

    public final int mode;

    public final OsmandApplication app;

    public BackgroundTask(int mode, OsmandApplication app) {
        this.mode = mode;
        this.app = app;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                sendSINGLE_Runnable(app);
                break;
            default:
                alwaysShowSpeakMessage(app);
                break;
        }
    }

 private static void sendSINGLE_Runnable(OsmandApplication app) {
   List<String> unsent;
   ArrayList<String> batch = new ArrayList<>();
   // Collect ALL accumulated messages from log_msg_buf for sending
   synchronized(app.logMessageBuffer){
    if(app.logMessageBuffer!=null && app.logMessageBuffer.length()>0){
     // Each entry joins its "prefix" and "text" fields into one string; an entry missing either
     // field throws, and the ignored catch skips it.
     for(int i=0;i<app.logMessageBuffer.length();i++){
      try {
       JSONObject o = app.logMessageBuffer.getJSONObject(i);
       String s = o.getString("prefix")+o.getString("text");
       if(!s.isEmpty()) batch.add(s);
      } catch(Exception ignored){}
     }
     // The buffer is emptied and saved before sending, so the batch is owned only by this run from
     // here on.
     app.logMessageBuffer = new JSONArray();
     app.putSetting("log_msg_buf", app.logMessageBuffer.toString());
    }
   }
   // Send each message individually; on the first failure the rest is put back into the buffer
   for (int idx = 0; idx < batch.size(); idx++) {
    String msg = batch.get(idx);
    String msgClean;
    try {
     // Line breaks are removed only from the copy being sent; text put back on failure is taken
     // from msg and keeps them.
     msgClean = msg.replace("\n", "").replace("\r", "");
     if(!app.trySend(msgClean)) {
      throw new Exception("Send failed");
     }
    } catch (Exception ex) {
     // The failed message and every later one are re-queued, while earlier ones have already gone
     // out: with 5 messages failing at idx 2, three are put back.
     unsent = batch.subList(idx, batch.size());
     if(unsent != null && !unsent.isEmpty()) {
      try {
       synchronized (app.logMessageBuffer) {
        if (app.logMessageBuffer == null) app.logMessageBuffer = new JSONArray();
        // retrieve prefix
        for (String s : unsent) {
         String prefix;
         String suffix;
         // A message that carries the "log_msg_buf:" marker after its first character is split
         // right after the marker's 12 characters. Otherwise a fresh prefix with the current time
         // is built and the whole string becomes the text.
         int n = s.indexOf("log_msg_buf:");
         if (n > 0) {
          n += 12;
          prefix = s.substring(0, n);
          suffix = s.substring(n);
         } else {
          prefix = "05 log="+app.logDateFormat.format(new Date())+" log_msg_buf:";
          suffix = s;
         }
         JSONObject o = new JSONObject();
         o.put("prefix", prefix);
         o.put("text", suffix);
         app.logMessageBuffer.put(o);
        }
        app.putSetting("log_msg_buf", app.logMessageBuffer.toString());
       }
      } catch (Exception e) {
       app.logException(e);
      }
     }
     // Sending stops at the first failure, so no later message is tried in this run.
     return;
    }
   }
 }

    private static void alwaysShowSpeakMessage(OsmandApplication app) {
     try{
      TimedValue pending = app.pendingAck;
      long now = System.currentTimeMillis();
      String s;
      // Take the pending value only once it is at least 10 seconds old
      synchronized (pending) {
       s = (String) pending.value;
       if (s != null && now - pending.time >= 10000L) {
        pending.value = null;
       } else {
        s = null;
       }
      }
      if (s != null) {
       String s1 = app.getLocalizedString(R.string.accept_no_ack_text);
       // With no current activity nothing is shown, but the value has already been cleared.
       if (app.currentActivity != null) {
        s = app.getLocalizedString(R.string.accept_no_ack_title);
        app.showMessage(app.currentActivity, s, s1);
        app.announce(s1);
       }
      }
     } catch(Exception e) {
      app.logException(e);
     }
    }
}
