/*
 * Turns drags on a BraviTec slider into order commands for one of three activities, picked by
 * mode: 0 for MapInfoListOrderActivityOSM, 1 for SeeOrderOnMap, any other value for
 * ViewOrderDialogActivity, so the activity passed in must be of that type or the casts fail.
 * onInteracted counts move events after each down event and then runs a threshold check. On phase
 * 0 or 2 it picks the start or end command, logs the press, checks the connection, sends the
 * command through the activity's app, wakes the app's disconnect watch and marks the activity
 * done. An offline attempt or a release short of the threshold returns the bar to position 1.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;

import bravitec.BraviTec;

import telsanix.activity.SeeOrderOnMap;
import telsanix.activity.ViewOrderDialogActivity;
import telsanix.activity.tab.MapInfoListOrderActivityOSM;
import telsanix.driver.R;

public final class BraviTecListener implements InteractionListener {
    public final Activity activity;
    /**
     * moveCount, downPosition and lastPosition describe the drag in progress; a down event resets
     * the first two, each move updates the count and lastPosition, and the threshold test reads
     * all three.
     */
    public int moveCount;
    public final BraviTec seekBar;
    public int downPosition;
    /**
     * A quarter of this width, by integer division, is the minimum travel for a drag, e.g. a width
     * of 400 needs more than 100.
     */
    public final int seekBarWidth;
    public int lastPosition;
    /**
     * The start pair serves phase 0 and the end pair phase 2; the command is what gets sent, while
     * the argument is only the label logged with the press.
     */
    public final String startArgument;
    public final String endCommand;
    public final String endArgument;
    public final String startCommand;
    /**
     * Selects which activity type the listener casts to and which of the three branches runs.
     */
    public final int mode;

    public BraviTecListener(Activity activity, int seekBarWidth, String startCommand, String startArgument, String endCommand, String endArgument, BraviTec seekBar, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.seekBarWidth = seekBarWidth;
        this.startCommand = startCommand;
        this.startArgument = startArgument;
        this.endCommand = endCommand;
        this.endArgument = endArgument;
        this.seekBar = seekBar;
        this.moveCount = 0;
        this.downPosition = 0;
        this.lastPosition = 0;
    }

    // A drag of more than four moves and a quarter of the bar's width onto phase 0 or 2 sends that phase's command.
    @Override
    public final void onInteracted(int position, int phase, MotionEvent event) {
        switch(this.mode) {
            case 0:
                // 0 = ACTION_DOWN, 2 = ACTION_MOVE, 1 = ACTION_UP
                if (event.getAction() == 0) {
                    // A down event starts a new drag; lastPosition keeps its old value until the
                    // first move, but the test still fails then because moveCount is 0.
                    this.moveCount = 0;
                    this.downPosition = position;
                } else if (event.getAction() == 2) {
                    ++this.moveCount;
                    this.lastPosition = position;
                }

                String.format("onInteracted %d %d %d %d", this.moveCount, Math.abs(this.lastPosition - this.downPosition), phase, this.seekBarWidth / 4);
                // At least five moves are needed, and distance is taken to the last move position,
                // not the current event's; e.g. width 400, down at 10, last move at 150 gives 140
                // > 100, so it passes.
                if ((phase == 0 || phase == 2) && this.moveCount > 4 && Math.abs(this.lastPosition - this.downPosition) > this.seekBarWidth / 4) {
                    // ready is set once a command has been handled below, so later drags on the
                    // same activity leave the switch without acting or resetting the bar.
                    if (((MapInfoListOrderActivityOSM)this.activity).ready) {
                        break;
                    }

                    String label = "";
                    String command = "";
                    if (phase == 0) {
                        command = this.startCommand;
                        label = this.startArgument;
                        // Only the start phase records a driver start time derived from now and
                        // the command; the timer starts only with a worksheet and a non-zero
                        // value, but the setting is stored even when it is 0.
                        long now = System.currentTimeMillis();
                        long startTime = ((MapInfoListOrderActivityOSM)this.activity).app.calculateStartTime(now, command);
                        if (((MapInfoListOrderActivityOSM)this.activity).app.worksheet != null && startTime != 0) {
                            ((MapInfoListOrderActivityOSM)this.activity).app.worksheet.startDriverTimer(startTime);
                        }

                        ((MapInfoListOrderActivityOSM)this.activity).app.putSetting("timeStartDriver", String.valueOf(startTime));
                    } else if (phase == 2) {
                        command = this.endCommand;
                        label = this.endArgument;
                    }

                    // The press is logged before the connection check, so attempts made offline
                    // are logged too.
                    String pressedText = ((MapInfoListOrderActivityOSM)this.activity).app.getLocalizedString(R.string.pressed_button);
                    ((MapInfoListOrderActivityOSM)this.activity).app.logEvent(pressedText, label);
                    // In this mode a command equal to "ok" goes ahead even offline; the command
                    // must be non-null for this test.
                    if (!((MapInfoListOrderActivityOSM)this.activity).app.isConnected() && !command.equals("ok")) {
                        String errorTitle = ((MapInfoListOrderActivityOSM)this.activity).app.getLocalizedString(R.string.error);
                        String errorText = ((MapInfoListOrderActivityOSM)this.activity).app.getLocalizedString(R.string.last_action_failed_the_connection_to_the_server_is_lost);
                        ((MapInfoListOrderActivityOSM)this.activity).app.showMessage(MapInfoListOrderActivityOSM.instance, errorTitle, errorText);
                        // Offline, the drag origin moves to the current position and ready stays
                        // false, so the user can drag again once connected.
                        this.moveCount = 0;
                        this.downPosition = position;
                        this.seekBar.setPosition(1);
                    } else {
                        try {
                            // The end phase sends nothing in this mode; it only resets the bar,
                            // hides the order info and refreshes the list.
                            if (phase == 2) {
                                this.seekBar.setPosition(1);
                                ((MapInfoListOrderActivityOSM)this.activity).setOrderInfoVisible(false);
                                ((MapInfoListOrderActivityOSM)this.activity).refreshOrders();
                            } else {
                                String waitText = ((MapInfoListOrderActivityOSM)this.activity).app.getLocalizedString(R.string.expect_a_response_from_the_server);
                                ((MapInfoListOrderActivityOSM)this.activity).app.showProgress(MapInfoListOrderActivityOSM.instance, waitText);
                                // Commands containing "get" are sent with prefix 05 and each '&'
                                // turned into ';', e.g. "get&id" becomes "05:get;id"; any other
                                // command goes as "02:" plus the command.
                                if (command.contains("get")) {
                                    ((MapInfoListOrderActivityOSM)this.activity).app.sendCommand("05:" + command.replaceAll("&", ";"));
                                } else {
                                    ((MapInfoListOrderActivityOSM)this.activity).app.sendCommand("02:" + command);
                                }

                                this.seekBar.setPosition(1);
                                ((MapInfoListOrderActivityOSM)this.activity).setOrderInfoVisible(false);
                                ((MapInfoListOrderActivityOSM)this.activity).refreshOrders();
                            }
                        } catch (Exception e) {
                            ((MapInfoListOrderActivityOSM)this.activity).app.logException(e);
                        }

                        // Exceptions from sending are only logged, so the steps below run whether
                        // or not the send succeeded.
                        DisconnectWatch watch = ((MapInfoListOrderActivityOSM)this.activity).app.disconnectWatch;
                        if (watch != null) {
                            // notify requires holding the watch's monitor, hence the synchronized
                            // block; the watch's command is cleared before it is interrupted and
                            // woken.
                            synchronized(watch) {
                                ((MapInfoListOrderActivityOSM)this.activity).app.disconnectWatch.command = "";
                                ((MapInfoListOrderActivityOSM)this.activity).app.disconnectWatch.interrupt();
                                ((MapInfoListOrderActivityOSM)this.activity).app.disconnectWatch.notify();
                            }
                        }

                        // Setting ready blocks any further command from this activity; the
                        // activity closes itself only in order info mode.
                        MapInfoListOrderActivityOSM orderActivity = (MapInfoListOrderActivityOSM)this.activity;
                        orderActivity.app.orderDialogOpen = false;
                        orderActivity.ready = true;
                        if (orderActivity.orderInfoMode) {
                            orderActivity.finish();
                        }
                    }
                } else if (event.getAction() == 1) {
                    // A release that did not reach the threshold snaps the bar back to position 1;
                    // a met threshold with ready already set does not.
                    this.seekBar.setPosition(1);
                }
                break;
            // Same drag test as mode 0 but for SeeOrderOnMap: no "ok" exception offline, no 05
            // prefix, the end phase neither sends nor refreshes, and the activity finishes only if
            // infoShown.
            case 1:
                if (event.getAction() == 0) {
                    this.moveCount = 0;
                    this.downPosition = position;
                } else if (event.getAction() == 2) {
                    ++this.moveCount;
                    this.lastPosition = position;
                }

                if ((phase == 0 || phase == 2) && this.moveCount > 4 && Math.abs(this.lastPosition - this.downPosition) > this.seekBarWidth / 4) {
                    if (((SeeOrderOnMap)this.activity).ready) {
                        break;
                    }

                    String label = "";
                    String command = "";
                    if (phase == 0) {
                        command = this.startCommand;
                        label = this.startArgument;
                        long now = System.currentTimeMillis();
                        long startTime = ((SeeOrderOnMap)this.activity).app.calculateStartTime(now, command);
                        if (((SeeOrderOnMap)this.activity).app.worksheet != null && startTime != 0) {
                            ((SeeOrderOnMap)this.activity).app.worksheet.startDriverTimer(startTime);
                        }

                        ((SeeOrderOnMap)this.activity).app.putSetting("timeStartDriver", String.valueOf(startTime));
                    } else if (phase == 2) {
                        command = this.endCommand;
                        label = this.endArgument;
                    }

                    String pressedText = ((SeeOrderOnMap)this.activity).app.getLocalizedString(R.string.pressed_button);
                    ((SeeOrderOnMap)this.activity).app.logEvent(pressedText, label);
                    if (!((SeeOrderOnMap)this.activity).app.isConnected()) {
                        String errorTitle = ((SeeOrderOnMap)this.activity).app.getLocalizedString(R.string.error);
                        String errorText = ((SeeOrderOnMap)this.activity).app.getLocalizedString(R.string.last_action_failed_the_connection_to_the_server_is_lost);
                        ((SeeOrderOnMap)this.activity).app.showMessage(SeeOrderOnMap.instance, errorTitle, errorText);
                        this.moveCount = 0;
                        this.downPosition = position;
                        this.seekBar.setPosition(1);
                    } else {
                        // Only the start phase sends, always with the 02 prefix; the end phase
                        // still falls through to wake the watch and mark the activity ready.
                        if (phase != 2) {
                            try {
                                String waitText = ((SeeOrderOnMap)this.activity).app.getLocalizedString(R.string.expect_a_response_from_the_server);
                                ((SeeOrderOnMap)this.activity).app.showProgress(SeeOrderOnMap.instance, waitText);
                                ((SeeOrderOnMap)this.activity).app.sendCommand("02:" + command);
                            } catch (Exception e) {
                                ((SeeOrderOnMap)this.activity).app.logException(e);
                            }
                        }

                        DisconnectWatch watch = ((SeeOrderOnMap)this.activity).app.disconnectWatch;
                        if (watch != null) {
                            synchronized(watch) {
                                ((SeeOrderOnMap)this.activity).app.disconnectWatch.command = "";
                                ((SeeOrderOnMap)this.activity).app.disconnectWatch.interrupt();
                                ((SeeOrderOnMap)this.activity).app.disconnectWatch.notify();
                            }
                        }

                        SeeOrderOnMap mapActivity = (SeeOrderOnMap)this.activity;
                        mapActivity.app.orderDialogOpen = false;
                        mapActivity.ready = true;
                        if (mapActivity.infoShown) {
                            mapActivity.finish();
                        }
                    }
                } else if (event.getAction() == 1) {
                    this.seekBar.setPosition(1);
                }
                break;
            // For ViewOrderDialogActivity, handled takes the place of ready as the guard, and the
            // activity finishes after every command that gets past the connection check.
            default:
                if (event.getAction() == 0) {
                    this.moveCount = 0;
                    this.downPosition = position;
                } else if (event.getAction() == 2) {
                    ++this.moveCount;
                    this.lastPosition = position;
                }

                if ((phase == 0 || phase == 2) && this.moveCount > 4 && Math.abs(this.lastPosition - this.downPosition) > this.seekBarWidth / 4) {
                    // In this mode handled is the once-only guard; it is set when a command
                    // is handled.
                    if (((ViewOrderDialogActivity)this.activity).handled) {
                        break;
                    }

                    String label = "";
                    String command = "";
                    if (phase == 0) {
                        command = this.startCommand;
                        label = this.startArgument;
                        long now = System.currentTimeMillis();
                        long startTime = ((ViewOrderDialogActivity)this.activity).app.calculateStartTime(now, command);
                        if (((ViewOrderDialogActivity)this.activity).app.worksheet != null && startTime != 0) {
                            ((ViewOrderDialogActivity)this.activity).app.worksheet.startDriverTimer(startTime);
                        }

                        ((ViewOrderDialogActivity)this.activity).app.putSetting("timeStartDriver", String.valueOf(startTime));
                    } else if (phase == 2) {
                        command = this.endCommand;
                        label = this.endArgument;
                    }

                    String pressedText = ((ViewOrderDialogActivity)this.activity).app.getLocalizedString(R.string.pressed_button);
                    ((ViewOrderDialogActivity)this.activity).app.logEvent(pressedText, label);
                    if (!((ViewOrderDialogActivity)this.activity).app.isConnected()) {
                        String errorTitle = ((ViewOrderDialogActivity)this.activity).app.getLocalizedString(R.string.error);
                        String errorText = ((ViewOrderDialogActivity)this.activity).app.getLocalizedString(R.string.last_action_failed_the_connection_to_the_server_is_lost);
                        ((ViewOrderDialogActivity)this.activity).app.showMessage(ViewOrderDialogActivity.instance, errorTitle, errorText);
                        this.moveCount = 0;
                        this.downPosition = position;
                        this.seekBar.setPosition(1);
                    } else {
                        try {
                            // The end command is sent only when soundPlayCount is non-zero; with a
                            // count of 0 the end phase just closes the dialog.
                            if (phase != 2 || ((ViewOrderDialogActivity)this.activity).soundPlayCount != 0) {
                                String waitText = ((ViewOrderDialogActivity)this.activity).app.getLocalizedString(R.string.expect_a_response_from_the_server);
                                ((ViewOrderDialogActivity)this.activity).app.showProgress(ViewOrderDialogActivity.instance, waitText);
                                ((ViewOrderDialogActivity)this.activity).app.sendCommand("02:" + command);
                            }
                        } catch (Exception e) {
                            ((ViewOrderDialogActivity)this.activity).app.logException(e);
                        }

                        DisconnectWatch watch = ((ViewOrderDialogActivity)this.activity).app.disconnectWatch;
                        if (watch != null) {
                            synchronized(watch) {
                                ((ViewOrderDialogActivity)this.activity).app.disconnectWatch.command = "";
                                ((ViewOrderDialogActivity)this.activity).app.disconnectWatch.interrupt();
                                ((ViewOrderDialogActivity)this.activity).app.disconnectWatch.notify();
                            }
                        }

                        // handled is set before finish so any event still delivered to this
                        // listener is ignored.
                        ViewOrderDialogActivity dialogActivity = (ViewOrderDialogActivity)this.activity;
                        dialogActivity.app.orderDialogOpen = false;
                        dialogActivity.handled = true;
                        dialogActivity.finish();
                    }
                } else if (event.getAction() == 1) {
                    this.seekBar.setPosition(1);
                }
        }

    }
}
