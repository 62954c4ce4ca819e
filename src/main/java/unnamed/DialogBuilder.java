/*
 * Serves several unrelated jobs, chosen by the constructor, which sets type and stores a
 * job-specific object in data; position then holds an index, a used length, a theme or resource
 * id, or a level. Alert dialogs come from the Context constructors, then the chained setters that
 * fill the AlertParams, then create() or show(), which copy those params into an AlertDialog2.
 * append, ensureCapacity, toString and release treat data as a growing char buffer whose used
 * length is position. The XML constructor and resolveState build and query a table of states and
 * their variants. Every method casts data to the type it expects, so calling it on an instance
 * built for another job throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertController.RecycleListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import telsanix.activity.unused.OrdersSquareActivity;
import telsanix.driver.R;

/**
 * accept serves ViewPredicate and onAction serves ActionListener; each expects data to hold a
 * different object type.
 */
public class DialogBuilder implements ViewPredicate,ActionListener {
    public static final LogSink LOG = new LogSink();
    /**
     * Mode tag. Among the methods here only toString reads it, and it treats 6 as the char-buffer
     * mode.
     */
    public int type;
    /**
     * Mode-specific payload: char buffer, SparseArray of states, AlertParams, Camera2SessionState,
     * WeakReference to a log sink, bottom-sheet behavior, or the orders activity.
     */
    public Object data;
    /**
     * Meaning depends on the mode: chars used, row index, theme argument, layout id, or log
     * threshold.
     */
    public int position;


    /**
     * The byte argument only selects this overload; data stays null and position stays 0 until
     * they are assigned.
     */
    public DialogBuilder(int type, byte b) {
        this.type = type;
    }

    /**
     * Takes position first and type second, the reverse of the constructor that accepts a
     * Serializable.
     */
    public DialogBuilder(int i,int type, Object data) {
        this.type = type;
        this.data = data;
        this.position =i;
    }

    public DialogBuilder(int position, Serializable data, int type) {
        this.type = type;
        this.position = position;
        this.data = data;
    }

    /**
     * Builds a state table from a StateSet XML element. The parser must be positioned at or inside
     * that element, because reading stops at its closing tag.
     */
    public DialogBuilder(Context context, XmlResourceParser xmlResourceParser) {
        type = 10;
        position = -1;


        data = new SparseArray<Object>();
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), StateStyleable.STATE_SET);
        for (int count = obtainStyledAttributes.getIndexCount(), i = 0; i < count; ++i) {
            int index = obtainStyledAttributes.getIndex(i);
            // Only attribute index 0 is used; its resource id replaces position, which stays -1
            // when the attribute is absent.
            if (index == 0) {
                position = obtainStyledAttributes.getResourceId(index, position);
            }
        }
        obtainStyledAttributes.recycle();
        StateItem state = null;
        try {
            int eventType = xmlResourceParser.getEventType();
            for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xmlResourceParser.next()) {
                if (eventType != XmlPullParser.START_TAG) {
                    // Any event other than a start tag is skipped, except the StateSet end tag,
                    // which returns at once, so nothing after it is read.
                    if (eventType == XmlPullParser.END_TAG && "StateSet".equals(xmlResourceParser.getName())) {
                        return;
                    }
                    continue;
                }

                switch (xmlResourceParser.getName()) {
                    case "State":
                        // Each State is keyed by its id, and SparseArray.put replaces an earlier
                        // State that has the same id.
                        state = new StateItem(context, xmlResourceParser);
                        ((SparseArray<StateItem>) data).put(state.id, state);
                        break;
                    case "Variant":
                        VariantItem variant = new VariantItem(context, xmlResourceParser);
                        // A Variant belongs to the most recent State; Variants that appear before
                        // any State are parsed and then dropped.
                        if (state != null) {
                            state.variants.add(variant);
                        }
                        break;
                    // These container tags carry nothing this parser needs, so they are passed
                    // over.
                    case "StateSet":
                        break;
                    case "LayoutDescription":
                        break;
                }
            }
        } catch (XmlPullParserException | IOException ex) {
            // Malformed XML leaves the states read so far.
        }
    }

    /**
     * Mode 9 wraps a Camera2SessionState for writeTo; position keeps i.
     */
    public DialogBuilder(Camera2SessionState state, int i) {
        type = 9;
        data = state;
        type = 9;
        position = i;
    }

    public DialogBuilder(Context context) {
        // Resolves the theme with 0 and passes the result on as i, so the other constructor
        // resolves that value again and also stores it in position.
        this(context, AlertDialog2.resolveDialogTheme(context, 0));
        type = 1;

    }

    public DialogBuilder(Context context, int i) {
        type=1;

        // Only the context handed to AlertParams gets the resolved theme; position keeps the raw
        // argument, and create() passes it to AlertDialog2.
        data = new AlertParams(new ContextThemeWrapper((Context) context, AlertDialog2.resolveDialogTheme((Context) context, i)));
        position = i;
    }

    /**
     * Copies str into the buffer at offset position and advances position by its length. An empty
     * string returns before any growth.
     */
    public void append(String str) {
        Preconditions2.checkNotNullParameter(str, "text");

        int length = str.length();
        if (length == 0) {
            return;
        }
        // Room is needed for position + length chars before getChars writes past the current end.
        ensureCapacity(this.position, length);
        str.getChars((int) 0,
                str.length(),
                (char[]) this.data,
                (int) this.position);
        this.position += length;
    }


    /**
     * Deletes a database file unless the path names the in-memory database, matched without regard
     * to case.
     */
    public static void deleteDatabaseFile(String databasePath) {
        if (!databasePath.equalsIgnoreCase(":memory:")) {
            int startPos = 0;
            int endPos = databasePath.length() - 1;
            boolean startMatch = false;

            // Trim whitespace and control characters from both ends.
            while (startPos <= endPos) {
                boolean startChar = Preconditions2.compare(databasePath.charAt(!startMatch ? startPos : endPos), 32) <= 0;
                if (!startMatch) {
                    if (startChar) {
                        ++startPos;
                    } else {
                        startMatch = true;
                    }
                } else {
                    if (!startChar) {
                        break;
                    }

                    --endPos;
                }
            }

            // The trimmed text only decides whether the path is blank; the file that is deleted
            // uses the untrimmed path.
            if (databasePath.subSequence(startPos, endPos + 1).toString().length() != 0) {
                try {
                    // SQLiteDatabase.deleteDatabase also removes the journal and other auxiliary
                    // files; any exception it throws is ignored.
                    SQLiteDatabase.deleteDatabase(new File(databasePath));
                } catch (Exception err) {
                }

            }
        }
    }

    /**
     * The first argument is the current used length and the second the number of chars to add. The
     * buffer grows when its length is at most their sum, to the larger of that sum and twice the
     * used length. Example: a 16-char buffer with 10 used and 8 to add gives a sum of 18, which is
     * less than 20, so copyOf makes a 20-char array that keeps the first 16 chars.
     */
    public void ensureCapacity( final int minCapacity, int capacity) {
        int length = capacity + minCapacity;
        char[] oldBuffer = (char[]) data;
        if (oldBuffer.length <= length) {
            char[] newBuffer = Arrays.copyOf(oldBuffer, (length < (minCapacity * 2)) ? minCapacity * 2 : length);
            Preconditions2.checkNotNullExpressionValue(newBuffer, "copyOf(...)");
            data=newBuffer;
        }
    }

    /**
     * Needs data to be AlertParams. It copies the collected fields into a new AlertDialog2 and
     * sets up the list, buttons and listeners. Each call builds a separate dialog.
     */
    public AlertDialog2 create() {
        AlertParams params = ((AlertParams) data);
        final ContextThemeWrapper context = params.context;

        // position, the theme argument from the Context constructors, is passed through as the
        // dialog's theme parameter.
        AlertDialog2 dialog = new AlertDialog2(params.context,position);

        // A custom title view replaces both title and icon; the message below is applied either
        // way.
        if (params.customView != null) {
            dialog.params.customView = params.customView;
        } else {
            if (params.title != null) {
                dialog.params.title = params.title;
                // A view is updated only when it already exists; otherwise only the params field
                // carries the value.
                if (dialog.params.titleView!=null)
                dialog.params.titleView.setText(params.title);
            }
            if (params.icon != null) {
                dialog.params.icon = params.icon;
                if (dialog.params.iconView!=null) {
                    dialog.params.iconView.setVisibility(View.VISIBLE);
                    dialog.params.iconView.setImageDrawable(params.icon);
                }
            }
        }


        if (params.message != null) {
            dialog.params.message = params.message;
            if (dialog.params.messageView!=null)
            dialog.params.messageView.setText(params.message);
        }

        if (params.positiveText != null) {
            // -1, -2 and -3 are the values of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
            // BUTTON_NEUTRAL.
            dialog.params.setButton(-1, params.positiveText,
                    params.positiveListener);
        }

        if (params.negativeText != null) {
            dialog.params.setButton(-2, params.negativeText,
                    params.negativeListener);
        }

        if (params.neutralText != null) {
            dialog.params.setButton(-3, params.neutralText,
                    params.neutralListener);
        }



        // A list is built when either items or a ready adapter is given, using the dialog's list
        // layout.
        if (params.items!=null||params.adapter!=null) {
            RecycleListView lv = ((RecycleListView) params.inflater.inflate(
                    dialog.params.listLayoutId,
                    null));

            ListAdapter adapter;
            if (params.multiChoice) {
                // In multi-choice mode CheckedItemAdapter is always built over items, and any
                // supplied adapter is not used.
                adapter = new CheckedItemAdapter(params, context,
                        dialog.params.multiChoiceLayoutId,
                        params.items, lv);
            }
            else if (params.singleChoice) {
                int layout = dialog.params.singleChoiceLayoutId;
                // A supplied adapter takes precedence; otherwise items are shown in
                // android.R.id.text1 of the chosen row layout.
                adapter = params.adapter != null ? params.adapter
                        : new ItemArrayAdapter(context,
                                layout,android.R.id.text1,params.items);
            }
            else {
                int layout = dialog.params.listItemLayoutId;
                adapter = params.adapter != null ? params.adapter
                        : new ItemArrayAdapter(context,
                                layout, android.R.id.text1,params.items);
            }

            dialog.params.adapter = adapter;



            // The checked index is copied whether or not a choice mode is set below.
            dialog.params.checkedItemIndex = params.checkedItem;
            if (params.onItemClick != null) {
                // Row clicks are handled only when onItemClick is set.
                lv.setOnItemClickListener(new ItemClickListener(params,0,dialog.params));
            }
            // library multi-choice rows (ListItemClickListener mode 1) that nothing in the app builds; kept out of the compile
            /*
            else if (params.onItemSelected != null) {
                lv.setOnItemClickListener(new ListItemClickListener(params, lv, dialog.params));
            }
            */

            if (params.singleChoice) {
                lv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            }
            else if (params.multiChoice) {
                lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            }

            dialog.params.listView = lv;
        }

        // A view object takes precedence over a layout resource; with neither, the dialog's own
        // fields are left as they are.
        if (params.view != null) {
            dialog.params.view = params.view;
            dialog.params.checkedItem = 0;
            dialog.params.cancelled = false;
        }
        else if (params.layoutResId != 0) {
            dialog.params.view = null;
            // The layout resource id is stored in the dialog's checkedItem field, and view is
            // cleared.
            dialog.params.checkedItem = params.layoutResId;
            dialog.params.cancelled = false;
        }

        dialog.setCancelable(params.cancelable);
        // Cancelling on an outside touch is turned on only for cancelable dialogs; a
        // non-cancelable builder leaves that setting as the dialog has it.
        if (params.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // Any cancel listener is cleared, while the dismiss listener from params is always set,
        // even when it is null.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(params.onDismiss);

        DialogInterface.OnKeyListener onKeyListener = params.onKey;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

    /**
     * Mode 9 only: wraps methodHolder in DatabaseStatements and lets the held session state write
     * the range given by n and n2.
     */
    public void writeTo(MethodHolder methodHolder,int n, int n2) {
        DatabaseStatements statements = new DatabaseStatements(methodHolder);
        ((Camera2SessionState)data).writeBytes(statements, n, n2);
    }

    @Override
    public String toString() {
        // Mode 6 returns the first position chars of the buffer; every other mode falls back to
        // Object.toString.
        switch (this.type) {
            default:
                return super.toString();
            case 6:
                return new String((char[]) this.data, 0, this.position);
        }
    }

    /**
     * Returns the char buffer to the shared pool. data still points to the same array afterwards,
     * so this should be called only after the buffer is no longer needed.
     */
    public void release() {
        CharArrayPool bufferPools = BufferPools.DEFAULT;
        char[] charValue = (char[]) data;
        // getClass() here only dereferences the pool, which throws if it is null.
        bufferPools.getClass();
        Preconditions2.checkNotNullParameter(charValue, "array");
        synchronized (bufferPools) {
            int n = bufferPools.cachedChars;
            // The array is pooled only while the cached total stays below MAX_POOL_SIZE; otherwise
            // it is simply not kept.
            if (charValue.length + n < BufferConstants.MAX_POOL_SIZE) {
                bufferPools.cachedChars = n + charValue.length;
                ((ArrayQueue) bufferPools.queue).addLast(charValue);
            }
        }
    }
    /**
     * Reads the shared LogConfig instance, whose data holds a weak reference to the sink and whose
     * position holds the threshold. It returns true only while the sink is still reachable and
     * compareLevel of threshold against level is at most zero.
     */
    public static boolean isLoggable(int level) {
        DialogBuilder handle = LogConfig.DEFAULT_CONFIG;
        return ((WeakReference) handle.data).get() != null && CalendarConstants.compareLevel(handle.position, level) <= 0;
    }
    public static void reportWarning() {
        // Past the level check, the only work is dereferencing the sink through getClass().
        if (isLoggable(2)) {
            ((LogSink) ((WeakReference) LogConfig.DEFAULT_CONFIG.data).get()).getClass();
        }
    }

    public static void flushLog() {
        // Same pattern as reportWarning, at level 1.
        if (isLoggable(1)) {
            ((LogSink) ((WeakReference) LogConfig.DEFAULT_CONFIG.data).get()).getClass();
        }
    }
    /**
     * Maps a state id to a layout id using the table built by the XML constructor. It returns the
     * first variant that matches, else the state's default, or -1.
     */
    public int resolveState(int state) {
        // -1 is passed as both size arguments of every matches call.
        float size = -1;
        SparseArray<StateItem> states = (SparseArray<StateItem>) data;
        int index = 0;
        // For state -1 the first stored state is used, because the inner test is also on -1.
        if (-1 == state) {
            StateItem value;
            if (state == -1) {
                value = states.valueAt(0);
            } else {
                value = states.get(-1);
            }
            if (value != null) {
                ArrayList variants = value.variants;
                while (true) {
                    if (index >= variants.size()) {
                        index = -1;
                        break;
                    }
                    if (((VariantItem) variants.get(index)).matches(size, size)) {
                        break;
                    }
                    index++;
                }
                // In this branch, when no variant matches the result is -1, so defaultLayoutId is
                // returned only for explicit state ids.
                if (-1 == index) {
                    return -1;
                }
                if (index == -1) {
                    return value.defaultLayoutId;
                }
                return ((VariantItem) variants.get(index)).layoutId;
            }
        } else {
            // An id that is not in the table falls through to the final -1.
            final StateItem value1 = states.get(state);
            if (value1 != null) {
                ArrayList variants2 = value1.variants;
                while (true) {
                    if (index >= variants2.size()) {
                        index = -1;
                        break;
                    }
                    if (((VariantItem) variants2.get(index)).matches(size, size)) {
                        break;
                    }
                    index++;
                }
                if (index == -1) {
                    return value1.defaultLayoutId;
                }
                return ((VariantItem) variants2.get(index)).layoutId;
            }
        }
        return -1;
    }

    /**
     * Passes position to the BottomSheetBehavior held in data and always reports acceptance.
     */
    @Override
    public boolean accept(final View view) {
        ((BottomSheetBehavior<? extends View>)data).K(position);
        return true;
    }
    
    /**
     * The setters need AlertParams in data and return this so calls can be chained before create()
     * or show().
     */
    public DialogBuilder setNotCancelable() {
        ((AlertParams) data).cancelable = false;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        ((AlertParams) data).message = message;
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence text,
                                          DialogInterface.OnClickListener listener) {
        ((AlertParams) data).negativeText = text;
        ((AlertParams) data).negativeListener = listener;
        return this;
    }

    /**
     * Needs the orders activity in data and uses position as the row index in its orders list.
     * Every branch reads fields of that row, and any exception is logged instead of propagating.
     */
    @Override
    public void onAction(int action) {
        OrdersSquareActivity ordersSquareActivity =(OrdersSquareActivity) data;
        try {
            // For 200, the order is deleted only when a connection is available; without one
            // nothing happens.
            if (action == 200) {
                String orderID = ordersSquareActivity.orders.get(position).get("id_order");
                ordersSquareActivity.selectedPosition = (position);
                if (ordersSquareActivity.app.isInternetAvailable()) {
                    ordersSquareActivity.app.sendCommand("05:del_borts_mejgorod:" + orderID);
                    // The row is removed from the view first and then from the list, both at
                    // selectedPosition, and then the adapter is refreshed.
                    ordersSquareActivity.removeOrderAt(ordersSquareActivity.selectedPosition);
                    ordersSquareActivity.orders.remove(ordersSquareActivity.selectedPosition);
                    ordersSquareActivity.ordersAdapter.notifyDataSetChanged();
                }

            } else if (action == 130) {

                // For 130, the row's price, order id and firm are passed to the bottom dialog.
                final String price = ordersSquareActivity.orders.get(position).get("price");
                final String orderID2 = ordersSquareActivity.orders.get(position).get("id_order");
                final String firmaOrder = ordersSquareActivity.orders.get(position).get("firmaOrder");
                ordersSquareActivity.selectedPosition = (position);
                ordersSquareActivity.showPassBottomDialog(price, orderID2, firmaOrder);
            } else if (action == 120) {

                // For 120, playback starts only when the url is present, non-empty and not the
                // literal text null.
                if (ordersSquareActivity.orders.get(position).get("url") != null && !ordersSquareActivity.orders.get(position).get("url").equals("") && !ordersSquareActivity.orders.get(position).get("url").equals("null")) {

                    String recordPath = "http://" + ordersSquareActivity.orders.get(position).get("url") + "";
                    // One player is reused: stop and reset return it to the idle state, in which
                    // setDataSource is accepted.
                    if (ordersSquareActivity.mediaPlayer == null) {
                        ordersSquareActivity.mediaPlayer = new MediaPlayer();
                        ordersSquareActivity.mediaPlayer.setAudioStreamType(ordersSquareActivity.app.audioStreamType);
                    } else {
                        try {
                            ordersSquareActivity.mediaPlayer.stop();
                            ordersSquareActivity.mediaPlayer.reset();
                        } catch (Exception e) {
                            ordersSquareActivity.app.logException(e);
                            // stop() refuses a player that failed; reset() still makes it idle.
                            ordersSquareActivity.mediaPlayer.reset();
                        }
                    }

                    ordersSquareActivity.mediaPlayer.setDataSource(recordPath);
                    ordersSquareActivity.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(ordersSquareActivity, 1));
                    final int recordPosition = position;
                    ordersSquareActivity.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            player.start();
                            // The popup is shown with the pause label only after preparation
                            // finishes and playback has started.
                            ordersSquareActivity.showPopup(recordPosition, ordersSquareActivity.getString(R.string.pause_str));
                        }
                    });
                    // prepareAsync() returns at once; the record loads off the main thread.
                    ordersSquareActivity.mediaPlayer.prepareAsync();

                }
                // selectedPosition is updated whether or not playback was started.
                ordersSquareActivity.selectedPosition = (position);
            } else if (action == 140) {

                // For 140, the error-comment dialog opens only when a connection is available;
                // otherwise a connection warning is shown.
                if (ordersSquareActivity.app.isInternetAvailable()) {
                    ordersSquareActivity.showErrorCommentDialog(ordersSquareActivity.orders.get(position).get("id_order"));
                } else {
                    String alert = ordersSquareActivity.app.getLocalizedString(R.string.connection_error);
                    String alert2 = ordersSquareActivity.app.getLocalizedString(R.string.check_connection);
                    ordersSquareActivity.app.showMessage(ordersSquareActivity.app.currentActivity, alert, alert2);
                }
            } else if (action == 110) {

                // For 110, the row's point is parsed into coordinates, and its presence decides
                // between logging an info event and warning that the map view is unavailable.
                try {
                    String firma = ordersSquareActivity.orders.get(position).get("firmaOrder");
                    String id_order = ordersSquareActivity.orders.get(position).get("id_order");
                    final String tarif = ordersSquareActivity.orders.get(position).get("tarif");
                    final String dopInfo = ordersSquareActivity.orders.get(position).get("info");
                    final String distance = ordersSquareActivity.orders.get(position).get("distance");

                    String point = ordersSquareActivity.orders.get(position).get("point");
                    // The raw point is saved before parsing, even when it is null.
                    ordersSquareActivity.app.putSetting("p", point);
                    double xCoord = 0;
                    double yCoord = 0;
                    if (point != null) {
                        point = point.replace("(", "");
                        point = point.replace(")", "");
                        // Example: "(12.5,48.1)" becomes "12.5,48.1", which splits into two parts,
                        // giving x 12.5 and y 48.1. Any other part count leaves both at 0.
                        String arr[] = point.split(",");

                        try {

                            if (arr.length == 2) {
                                yCoord = Double.valueOf(arr[1]);
                                xCoord = Double.valueOf(arr[0]);

                            }
                        } catch (Exception e) {
                            ordersSquareActivity.app.logException(e);
                        }
                    }

                    String arrTarif[] = tarif.split(" ");
                    String prc = "  ";
                    if (arrTarif.length == 2) {
                        prc = arrTarif[1].trim().replace(ordersSquareActivity.app.currency, "");
                    }
                    final String netString = ordersSquareActivity.app.getLocalizedString(R.string.cancel);
                    final String afterAcceptString = ordersSquareActivity.app.getLocalizedString(R.string.take_the_order);

                    // A coordinate that is exactly 0 counts as missing, so such a point also
                    // produces the warning.
                    if (xCoord != 0 && yCoord != 0) {
                        ordersSquareActivity.app.logEvent("get_info_order3:" + id_order + ":" + firma);
                    } else {
                        String alert = ordersSquareActivity.app.getLocalizedString(R.string.message);
                        String alert2 = ordersSquareActivity.app.getLocalizedString(R.string.view_on_the_map_is_not_possible);
                        ordersSquareActivity.app.showMessage(ordersSquareActivity, alert, alert2);
                    }

                } catch (Exception e) {
                    ordersSquareActivity.app.logException(e);
                }
            } else if (action == 2) {
                try {
                    // For 2, the point is saved and then the order at position is taken.
                    String coord = ordersSquareActivity.orders.get(position).get("point");

                    ordersSquareActivity.app.putSetting("p", coord);
                    ordersSquareActivity.takeOrder(position);
                } catch (Exception e) {
                    ordersSquareActivity.app.logException(e);
                }
            }
        } catch (Exception err) {
            // This also catches an out-of-range position and the IOException that setDataSource
            // can throw.
            ordersSquareActivity.app.logException(err);
        }
    }

    public DialogBuilder setPositiveButton(CharSequence text,
                                          DialogInterface.OnClickListener listener) {
        ((AlertParams) data).positiveText = text;
        ((AlertParams) data).positiveListener = listener;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        ((AlertParams) data).title = title;
        return this;
    }

    /**
     * Builds with create() and shows the dialog at once, returning it so the caller can dismiss it
     * later.
     */
    public AlertDialog2 show() {
        AlertDialog2 dialog = create();
        dialog.show();
        return dialog;
    }
}
