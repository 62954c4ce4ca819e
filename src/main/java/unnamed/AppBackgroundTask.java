/*
 * Runs one of four kinds of app work on its own thread, chosen by taskType: rebuilding the
 * operator message templates, showing orders for a square, appending an entry to the persisted log
 * buffer, or sending an encrypted command over the active connection. The fields message and
 * squareName carry the work's two string inputs, and what they mean depends on the type. The two
 * constructors that take no type start the thread at once for template loading; the other two only
 * store their inputs. Results go back through fields of the shared application object and through
 * runnables posted to activity handlers.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;

import sidemenu.SidemenuSampleActivity;

import telsanix.activity.unused.OrdersSquareActivity;
import telsanix.driver.OsmandApplication;

public final class AppBackgroundTask extends Thread {
    public final int taskType;
    public String message;
    public OsmandApplication app;
    public String squareName;

    /**
     * Starts template loading at once. The discarded new Handler() needs a Looper on the calling
     * thread, otherwise this constructor throws before start() is reached.
     */
    public AppBackgroundTask(String str, OsmandApplication application) {
        this.taskType = 0;
        new Handler();
        this.message = "";
        this.app = application;
        this.squareName = str;
        start();
    }

    public AppBackgroundTask(OsmandApplication application) {
        this.taskType = 0;
        new Handler();
        this.message = "";
        this.squareName = "";
        this.app = application;
        start();
    }

    /**
     * Stores the inputs without starting, so the caller must call start(). For type 1 the first
     * string is the orders JSON and the second the square name; for type 2 they are the log prefix
     * and the log text.
     */
    public AppBackgroundTask(OsmandApplication application,
                      String str1, String str2, int i) {
        super();
        this.taskType = i;
        this.app = application;
        this.message = str1;
        this.squareName = str2;
    }

    public AppBackgroundTask(int num) {
        super();
        this.taskType = num;
    }

    public final void run() {
        switch (this.taskType) {
            case 0: {
                String message = this.message;
                OsmandApplication app = this.app;
                try {
                    // Templates come from the operator_message_template setting as a JSON array of
                    // objects, each with id and mes; bad JSON or a missing key jumps to the catch.
                    JSONArray templates = new JSONArray(app.getSetting("operator_message_template"));
                    // An extra dial message is appended to the stored templates when given
                    if (!message.equals("")) {
                        JSONObject dialTemplate = new JSONObject();
                        dialTemplate.put("id", "dial");
                        dialTemplate.put("mes", message);
                        templates.put(dialTemplate);
                    }
                    // The two arrays share one index per template: two stored templates plus a
                    // dial message give texts and ids of length 3, with dial last.
                    int length = templates.length();
                    String[] texts = new String[length];
                    String[] ids = new String[length];
                    for (int i = 0; i < length; i++) {
                        JSONObject template = templates.getJSONObject(i);
                        texts[i] = template.getString("mes");
                        ids[i] = template.getString("id");
                    }
                    // Both arrays are assigned from this worker thread, and a TaggedRunnable
                    // tagged 29 is posted to the sidemenu's UI handler only when that activity
                    // exists.
                    app.messageTemplates = texts;
                    app.messageTemplateIds = ids;
                    SidemenuSampleActivity sidemenuActivity = app.sidemenuActivity;
                    if (sidemenuActivity != null) {
                        sidemenuActivity.uiHandler.post(new TaggedRunnable(29, this));
                    }
                } catch (Exception e) {
                    // Any parse or key failure ends the task and is logged, and no UI update is posted.
                    e.getMessage();
                    try {
                        getName();
                        app.getClass();
                        app.logException(e);
                    } catch (Exception e2) {
                    }
                }
                return;
            }
            case 1:
                OsmandApplication app = this.app;
                try {
                    // message holds the orders JSON; an empty array ends the task with no state or
                    // UI change.
                    JSONArray orders = new JSONArray(this.message);
                    if (orders.length() > 0) {
                        app.squareOrders = app.parseOrders(orders);
                        // An open orders screen gets the new orders posted to its handler and is
                        // brought forward with its own intent; otherwise a new
                        // OrdersSquareActivity is launched carrying square_name. Both paths need
                        // sidemenuActivity to be non-null.
                        if (app.ordersSquareActivity != null) {
                            app.ordersSquareActivity.handler.post(new TaskRunnable2(8, this, orders, false));
                            app.sidemenuActivity.startActivity(app.ordersSquareActivity.getIntent());
                        } else {
                            Intent intent = new Intent(app.sidemenuActivity,
                                    OrdersSquareActivity.class);
                            intent.putExtra("square_name",
                                    this.squareName);
                            // These values are Intent's FLAG_ACTIVITY_REORDER_TO_FRONT,
                            // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP.
                            intent.setFlags(131072);
                            intent.addFlags(268435456);
                            intent.addFlags(67108864);
                            app.sidemenuActivity.startActivity(intent);
                        }
                        // Runs after either path and posts a DispatchRunnable tagged 20 to the
                        // uiHost handler.
                        app.uiHost.handler.post(new DispatchRunnable(20, this));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    try {
                        getName();
                        app.getClass();
                        return;
                    } catch (Exception e2) {
                        return;
                    }
                }
            case 2:
                try {
                    // A null buffer drops this entry without storing or saving anything.
                    if (this.app.logMessageBuffer == null) {
                        return;
                    } else {
                        // Locking the shared buffer keeps concurrent type-2 tasks from
                        // interleaving their appends and snapshots, so the saved log_msg_buf
                        // string includes this entry.
                        synchronized (this.app.logMessageBuffer) {
                            JSONObject sbJson = new JSONObject();
                            sbJson.put("prefix", this.message);
                            sbJson.put("text", this.squareName);
                            this.app.logMessageBuffer.put(sbJson);
                            String emittedString = this.app.logMessageBuffer.toString();
                            this.app.putSetting("log_msg_buf", emittedString);
                            return;
                        }
                    }
                } catch (Exception e3) {
                    this.app.logException(e3);
                    return;
                }
            default:
                // An encrypted send on the line (no file of the tree builds this kind).
                try {
                    long currentMillis = System.currentTimeMillis();
                    String casted = this.app.encryptCommand(this.message);
                    long currentMillis2 = System.currentTimeMillis();
                    // The command is encrypted, given the crypt: prefix and then encoded by the
                    // taxi interface before sending; the event log records squareName, not the
                    // command.
                    String prefixedCast = this.app.getTaxiInterface().encode("crypt:" + casted);
                    long currentMillis3 = System.currentTimeMillis();
                    this.app.activeConnection.send(prefixedCast);
                    OsmandApplication hubState = this.app;
                    String messageText = this.squareName;
                    hubState.logEvent(messageText);
                    return;
                } catch (Exception e4) {
                    this.app.logException(e4);
                    return;
                }
        }
    }
}
