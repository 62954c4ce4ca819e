package unnamed;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.cloud.progressbar.ProgressButton;

import java.util.ArrayList;
import java.util.List;

import sidemenu.SidemenuSampleActivity;

import telsanix.activity.ordermenu.RatingStarActivity;
import telsanix.activity.rightmenu.MessageActivity;
import telsanix.driver.OsmandApplication;
import telsanix.spectehnika.CreateOrderActivity;
import telsanix.driver.R;

/**
 * Runs one of several callbacks chosen by kind. The type of payload depends on kind and is cast
 * without checks, so a payload that does not match its kind throws ClassCastException only when
 * run() is called.
 */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    public final int arg;

    public CallbackRunnable(int arg, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.arg = arg;
    }

    /**
     * The list is copied, so later changes to the caller's list do not change which callbacks run.
     * The error argument is not stored.
     */
    // library initializer callback list that nothing in the app builds; kept out of the compile
    /*
    public CallbackRunnable(List initCallbacks, int arg, Throwable error) {
        this.kind = 1;
        Checks.checkNotNull(initCallbacks, "initCallbacks cannot be null");
        this.payload = new ArrayList(initCallbacks);
        this.arg = arg;
    }
    */

    /**
     * Fixes kind to 6. The target becomes the payload and arg is passed on unchanged.
     */
    public CallbackRunnable(int arg, CreateOrderActivity target) {
        this.kind = 6;
        this.arg = arg;
        this.payload = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // library lambdas (client value, initializer callbacks, RecyclerView scroll) that nothing in the app builds; kept out of the compile
            /*
            case 0:
                ClientHolder holder = (ClientHolder) this.payload;
                AbstractBase target = (AbstractBase) holder.client;
                // The client can be null; in that case nothing is delivered.
                if (target != null) {
                    target.onValue(this.arg);
                }
                return;
            case 1:
                ArrayList callbacks = (ArrayList) this.payload;
                int total = callbacks.size();
                // An arg of 1 calls run() on every task. Any other value calls onStart() instead.
                // The size is read once, before the loop.
                if (this.arg != 1) {
                    for (int k = 0; k < total; k++) {
                        ((AbstractTask) callbacks.get(k)).onStart();
                    }
                    return;
                }
                for (int j = 0; j < total; j++) {
                    ((AbstractTask) callbacks.get(j)).run();
                }
                return;
            case 2:
                RecyclerHost host = (RecyclerHost) this.payload;
                RecyclerView recyclerView = host.recyclerView;
                // Nothing happens while the x flag is set, or when n is null.
                if (recyclerView.x) {
                    return;
                }
                androidx.recyclerview.widget.j layoutManager = recyclerView.n;
                if (layoutManager != null) {
                    layoutManager.A0(recyclerView, this.arg);
                    return;
                }
                return;
            */
            case 3:
                ProgressState state = (ProgressState) this.payload;
                int max = state.total;
                OsmandApplication app = state.app;
                try {
                    // Once the state is no longer active, later ticks change nothing.
                    if (!state.isActive()) {
                        return;
                    }
                    OrderDialogHelper helper = app.orderDialogHelper;
                    if (helper == null) {
                        return;
                    }
                    ProgressButton view = helper.activeButton;
                    int progress = this.arg;
                    // The progress button is preferred. Without it, the countdown dialog title
                    // shows how much is left: with max 30 and progress 12 it reads "title (18)".
                    if (view != null) {
                        view.setMinProgress(0);
                        view.setMaxProgress(max);
                        view.setProgress(progress);
                    } else {
                        Dialog dialog2 = app.orderDialog;
                        if (dialog2 != null) {
                            StringBuilder b = new StringBuilder();
                            b.append(state.title);
                            b.append(" (");
                            b.append(max - progress);
                            b.append(")");
                            String text = b.toString();
                            dialog2.setTitle(text);
                        }
                    }
                    // This has its own try, so a failure while retitling the message screen is
                    // logged and the countdown dialog below is still handled.
                    try {
                        MessageActivity activity = MessageActivity.current;
                        if (activity != null) {
                            StringBuilder suffix = new StringBuilder();
                            suffix.append(" (");
                            suffix.append(max - progress);
                            suffix.append(")");
                            String countSuffix = suffix.toString();
                            String newTitle = activity.app.getLocalizedString(R.string.message_to_operator) + countSuffix;
                            ActionBar toolbar = activity.getSupportActionBar();
                            if (toolbar != null) {
                                toolbar.setTitle(newTitle);
                            }
                            TextView tv = (TextView) activity.findViewById(R.id.headerTextView);
                            if (tv != null) {
                                tv.setText(newTitle);
                            }
                        }
                    } catch (Exception titleError) {
                        app.logException(titleError);
                    }

                    Dialog dialog = app.orderDialog;
                    if (dialog != null) {
                        SidemenuSampleActivity drawer = app.mainActivity;
                        // Showing a dialog over a paused, finishing or destroyed activity can
                        // throw. The dialog is also shown only while connected, with a non-empty
                        // status, and when it is not already visible.
                        if (drawer != null && !drawer.paused && !dialog.isShowing() && app.isConnected()
                                && !app.driverStatus.equals("") && !app.mainActivity.isFinishing()
                                && !app.mainActivity.isDestroyed()) {
                            app.orderDialog.show();
                        }
                        return;
                    }
                } catch (Exception e) {
                    // Errors are logged and never leave run().
                    app.logException(e);
                }
                return;
            // library value lambda that nothing in the app builds; kept out of the compile
            /*
            case 4:
                ((ValueReceiver) this.payload).receive(this.arg);
                return;
            */
            case 5:
                RatingStarActivity act = (RatingStarActivity) this.payload;
                int rating = this.arg;
                TextView selected = act.selectedButton;
                if (selected != null) {
                    // The rating is appended in parentheses, for example "Label (4)".
                    selected.setText(act.selectedLabel + " (" + rating + ")");
                } else {
                    act.mainTextView.setText(act.dialogText + " (" + rating + ")");
                }
                return;
            case 6: {
                // createOrder.php answered "false": the order was not made.
                CreateOrderActivity createOrderActivity = (CreateOrderActivity) this.payload;
                createOrderActivity.app.hideProgressDialog();
                createOrderActivity.app.showMessage(createOrderActivity.activity, createOrderActivity.app.getLocalizedString(R.string.error),
                        "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0441\u043e\u0437\u0434\u0430\u0442\u044c \u0437\u0430\u043a\u0430\u0437.");
                return;
            }
            // library RecyclerView scroll lambda and client call that nothing in the app builds; kept out of the compile
            /*
            case 6:
                RecyclerView recyclerView2 = (RecyclerView) this.payload;
                if (recyclerView2.x) {
                    return;
                }
                androidx.recyclerview.widget.j recyclerLayoutManager = recyclerView2.n;
                if (recyclerLayoutManager != null) {
                    recyclerLayoutManager.A0(recyclerView2, this.arg);
                    return;
                }
                return;
            // Any kind outside 0 to 6 is treated as a Client.
            default:
                ((Client) this.payload).handle(this.arg);
            */
        }
    }

}
