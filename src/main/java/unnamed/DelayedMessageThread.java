/*
 * Runs a one-shot countdown on its own thread and then acts on a message. The constructor parses
 * input of the form "milliseconds:text" and starts the thread itself. While seconds remain, run
 * posts a kind 0 CountdownTick to the app handler once a second. When the countdown ends it sends
 * "02:" plus the text unless silent, then posts a kind 1 tick.
 */
package unnamed;

import telsanix.driver.OsmandApplication;

public final class DelayedMessageThread extends Thread {

    public int delaySeconds;
    public String text;
    public OsmandApplication app;
    public int elapsed;
    public boolean silent;

    public DelayedMessageThread(String in, OsmandApplication app, boolean silent) {
        delaySeconds = 0;
        text = "";
        elapsed = 0;
        this.silent = false;
        String[] parts = in.split(":");
        // Anything other than exactly one colon leaves text empty and the thread unstarted; for
        // example, "5000:a:b" splits into three parts.
        if (parts.length != 2) {
            return;
        }
        // Integer division truncates, so "1500:x" gives one second; a non-numeric prefix throws
        // NumberFormatException from the constructor.
        delaySeconds = Integer.parseInt(parts[0]) / 1000;
        text = parts[1];
        this.silent = silent;
        this.app = app;
        this.start();
    }

    @Override
    public final void run() {
        OsmandApplication app = this.app;
        try {
            elapsed = 0;
            while (true) {
                if (text != null && !text.equals("") && delaySeconds - elapsed > 0) {
                    try {
                        if (app.countdownView != null) {
                            app.handler.post(new CountdownTick(this, 0));
                        }
                    } catch (Exception logEx) {
                        logEx.getMessage();
                    }
                    elapsed++;
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ignored) {}
                } else {
                    break;
                }
            }
            if (text != null && !text.equals("")) {
                if (!silent) {
                    try {
                        app.sendCommand("02:" + text);
                    } catch (Exception e) {
                        app.logException(e);
                    }
                }
                if (app != null) {
                    app.handler.post(new CountdownTick(this, 1));
                }
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }
}
