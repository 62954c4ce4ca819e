/*
 * A handler whose bits and next mean different things depending on kind, which the chosen
 * constructor fixes. Kind 1 is a growable bit set: each instance keeps 64 bits and chains higher
 * indices to another kind-1 instance in next, so each bit operation subtracts 64 and recurses.
 * Kind 2 reads header lines from a ByteSource, with bits as the remaining length budget. Kind 3
 * dispatches order-menu actions for a myPredzakazActivity, with bits as the order id. Kind 4
 * writes a saved count back into a ReadTracker on failure, and kind 5 only stores an upstream
 * source.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.EOFException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

import telsanix.activity.WebViewActivitySostav;
import telsanix.activity.tab.myPredzakazActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class OrderActionHandler implements ActionListener, FailureCallback {
    /**
     * This is the bit word for kind 1, the read budget for kind 2, the order id for kind 3 and the
     * count to restore for kind 4.
     */
    public long bits = 0;
    public Object next; // bits above 63 for the bit set, otherwise the object this handler works on
    /**
     * toString switches on this value, and each method below assumes the kind that matches what
     * next holds.
     */
    public final int kind;

    /**
     * ensureNext creates chain words through this constructor with kind 1; any other kind passed
     * here gets no setup.
     */
    public OrderActionHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                bits = 0;
                break;
            default:
                break;
        }
    }

    /**
     * The budget of 262144 is used up by readHeaders, which subtracts each line's length.
     */
    public OrderActionHandler(ByteSource source) {
        kind = 2;
        Intrinsics.checkNotNullParameter(source, "source");
        this.next =source;
        bits = 262144L;
    }

    /**
     * Stores the tracker and the count that onFailure writes back into it.
     */
    public OrderActionHandler(ReadTracker next, long bits) {
        kind = 4;
        this.next =next;
        this.bits = bits;
    }

    /**
     * delay is not stored; order_id becomes bits and is read back by onAction.
     */
    public OrderActionHandler(myPredzakazActivity activity, int delay, long order_id) {
        kind = 3;
        this.next =activity;
        this.bits = order_id;
    }

    /**
     * Only null-checks and keeps the upstream; bits stays 0.
     */
    public OrderActionHandler(UpstreamSource upstream) {
        kind = 5;
        Objects.requireNonNull(upstream);
        this.next =upstream;
    }

    /**
     * Appends an empty 64-bit word on demand; if next holds a non-null object of another type, the
     * cast throws ClassCastException.
     */
    public void ensureNext() {
        if ((OrderActionHandler) next == null) {
            next = new OrderActionHandler(1);
        }
    }

    /**
     * A match drops the whole chained tail (every bit from 64 upward) and keeps only the low word.
     */
    public synchronized void resetOnPrefix(String prefix) {
        if (prefix.startsWith("lmsg:") || prefix.startsWith("text_na_ekrane:") || prefix.startsWith("button_na_ekrane:")) {
            next = null;
        }
    }

    /**
     * Return the bit at index
     */
    public boolean getBit(int index) {
        // Reading a high index creates the missing words through ensureNext, so a read can grow
        // the chain; a new word reads false.
        if (index >= 64) {
            ensureNext();
            return ((OrderActionHandler) next).getBit(index - 64);
        } else {
            // Java uses only the low 6 bits of a long shift count, so a negative index wraps
            // around instead of throwing.
            return (bits & (1L << index)) != 0;
        }
    }

    /**
     * Creates any missing words on the way; e.g. index 130 sets bit 2 of the third word (130 - 64
     * - 64 = 2).
     */
    public void setBit(int index) {
        if (index >= 64) {
            ensureNext();
            ((OrderActionHandler) next).setBit(index - 64);
        } else {
            bits |= 1L << index;
        }
    }

    /**
     * Clear the bit at index
     */
    public void clearBit(int index) {
        // Unlike setBit this never creates words, because a missing word already reads as all
        // zeros.
        if (index >= 64) {
            OrderActionHandler next = (OrderActionHandler) this.next;
            if (next != null) {
                next.clearBit(index - 64);
            }
        } else {
            bits &= ~(1L << index);
        }
    }

    /**
     * Zeroes every word but keeps the chain allocated.
     */
    public void clearAll() {
        bits = 0;
        OrderActionHandler next = (OrderActionHandler) this.next;
        if (next != null) {
            next.clearAll();
        }
    }

    /**
     * Return the number of set bits below index
     */
    public int countBitsBefore(int index) {
        // Counts the set bits at positions below index across the chain; e.g. bits 0b1011 with
        // index 2 gives bitCount(0b1011 & 0b11) = 2.
        OrderActionHandler next = (OrderActionHandler) this.next;
        if (next == null) {
            // With no later word, an index of 64 or more counts the whole word, because every
            // higher bit is zero.
            if (index >= 64) {
                return Long.bitCount(bits);
            } else {
                return Long.bitCount(bits & ((1L << index) - 1L));
            }
        } else {
            if (index < 64) {
                return Long.bitCount(bits & ((1L << index) - 1L));
            } else {
                // Adds the full count of this word to the bits found below the remaining index in
                // later words.
                return next.countBitsBefore(index - 64) + Long.bitCount(bits);
            }
        }
    }

    /**
     * Insert a bit at index, shifting the higher bits up
     */
    public void insertBit(int index, boolean value) {
        if (index >= 64) {
            ensureNext();
            ((OrderActionHandler) next).insertBit(index - 64, value);
            return;
        }
        long bits = this.bits;
        // Bit 63 is captured before the shift because the shift pushes it out of this word and it
        // must carry into the next one.
        boolean lastBitSet = (bits & 0x8000000000000000L) != 0L;
        long mask = (1L << index) - 1L;
        // Keeps the bits below index and moves the rest up one place; e.g. bits 0b101 at index 1
        // gives (0b100 << 1) | 0b1 = 0b1001, and then bit 1 takes value.
        this.bits = ((bits & ~mask) << 1) | (bits & mask);
        if (value) {
            setBit(index);
        } else {
            clearBit(index);
        }
        // Stops only when nothing carries out and no later word exists; an existing next word must
        // still shift even when the carried bit is 0.
        if (!lastBitSet && (OrderActionHandler) next == null) {
            return;
        }
        // Inserts the carried bit at position 0 of the next word, which shifts that word in turn.
        ensureNext();
        ((OrderActionHandler) next).insertBit(0, lastBitSet);
    }

    /**
     * Kind 2 only: reads lines until it meets an empty one and builds an okhttp Headers from them.
     */
    public okhttp3.Headers readHeaders() throws EOFException {
        okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();
        while (true) {
            // Passes the remaining budget as the limit for this line, then subtracts the line's
            // length so the whole header block shares one budget.
            String line = ((ByteSource) next).readLineStrict(bits);
            bits -= (long) line.length();
            if (line.length() == 0) {
                return builder.build();
            }
            // Searching from index 1 lets a name start with ':'; e.g. ':path:/x' splits at the
            // second colon into ':path' and '/x'.
            int index = line.indexOf(':', 1);
            if (index != -1) {
                String name = line.substring(0, index);
                Intrinsics.checkNotNullExpressionValue(name, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                index++;
                String value = line.substring(index);
                Intrinsics.checkNotNullExpressionValue(value, "this as java.lang.String).substring(startIndex)");
                builder.add(name, value);
                continue;
            }
            // Reached only when no colon appears after index 0; a single leading colon gives an
            // empty name and the rest of the line as the value.
            if (line.charAt(0) == ':') {
                String value = line.substring(1);
                Intrinsics.checkNotNullExpressionValue(value, "this as java.lang.String).substring(startIndex)");
                builder.add("", value);
                continue;
            }
            // A line with no colon at all is kept whole as the value under an empty name.
            builder.add("", line);
        }
    }

    /**
     * Remove the bit at index, shifting the higher bits down, and return its old value
     */
    public boolean removeBit(int index) {
        if (index >= 64) {
            // As in getBit, a high index creates any missing words before the removal.
            ensureNext();
            return ((OrderActionHandler) next).removeBit(index - 64);
        } else {
            long bit = 1L << index;
            boolean rezult = (bits & bit) != 0;
            bits &= ~bit;
            long mask = bit - 1;
            // The rotation moves the upper part down one place and wraps its lowest bit, which was
            // just cleared, into bit 63; e.g. bits 0b1101 at index 2 becomes 0b101.
            bits = (bits & mask) | Long.rotateRight(bits & ~mask, 1);

            OrderActionHandler next = (OrderActionHandler) this.next;
            if (next != null) {
                // Brings the next word's lowest bit into this word's top bit before that word
                // shifts down as well.
                if (next.getBit(0)) {
                    setBit(63);
                }
                ((OrderActionHandler) this.next).removeBit(0);
            }
            return rezult;
        }
    }
    
    /**
     * Kind 1 prints the higher words first, joined by "xx", without leading zeros; other kinds use
     * Object.toString.
     */
    public String toString() {
        switch (kind) {
        case 1:
            return ((OrderActionHandler) next ==null ? Long.toBinaryString(bits) : ((OrderActionHandler) next).toString() + "xx"+Long.toBinaryString
                (bits));
        }
        return super.toString();
    }

    /**
     * Kind 4: writes the saved count back into the tracker's remaining AtomicLong; the exception
     * is not inspected.
     */
    @Override
    public void onFailure(Exception did) {
        ReadTracker parentReader = (ReadTracker) next;
        long remainingAfterReading = bits;
        ((AtomicLong) parentReader.remaining).set(remainingAfterReading);
    }

    /**
     * Kind 3: reads the order's trip, firm and state columns, then maps action codes 110 to 113
     * and 200 to 202 to server commands, dialogs or navigation, and codes above 113 to the button
     * map in the order's JSON state.
     */
    @Override
    public void onAction(int action) {
        myPredzakazActivity activity = (myPredzakazActivity) this.next;
        long id_order = this.bits;
        // Throws NullPointerException here if the activity is null, before any database access.
        activity.getClass();


        try {
            // If getOrder returns null these stay empty and the actions below still run; e.g.
            // action 110 then sends an empty firm.
            String firm ="";
            String STATE ="";
            String id_trip="";
            Cursor c = activity.app.getDbAdapter().getOrder(id_order);
            if (c!=null) {
                // Column 3 holds the trip value, column 4 the firm and column 6 the state.
                firm = c.getString(4);
                STATE = c.getString(6);
                id_trip= c.getString(3);

                c.close();
            }

            if (action == 200) {
                activity.showDeleteDialog(id_order, firm, myPredzakazActivity.isJsonObject(id_trip),true);
            } else if (action == 201) {
                // An empty id shows a warning instead of sending end_trip.
                String id_trip1 = myPredzakazActivity.extractTripId(id_trip);
                if (!TextUtils.isEmpty(id_trip1)) {
                    activity.app.sendCommand("05:end_trip:" + id_trip1);
                    String msgwait = activity.app.getLocalizedString(R.string.expect_a_response_from_the_server);
                    activity.app.showMessage(activity.app.sidemenuActivity, msgwait);
                } else
                    activity.app.showMessage(activity, activity.app.getLocalizedString(R.string.warning), "Не найден id_trip");
            } else if (action == 202) {
                String id_trip1 = myPredzakazActivity.extractTripId(id_trip);
                if (!TextUtils.isEmpty(id_trip1)) {
                    activity.openBlablacarForm(id_trip1);
                } else
                    activity.app.showMessage(activity, activity.app.getLocalizedString(R.string.warning), "Не найден id_trip");
            } else if (action == 110) {
                activity.app.sendCommand("get_info_order_predz:" + id_order + ":" + firm);
                String msgwait = activity.app.getLocalizedString(R.string.expect_a_response_from_the_server);
                activity.app.showMessage(activity.app.sidemenuActivity, msgwait);
            } else if (action == 111) {
                activity.app.sendCommand("05:take_to_work;id_order=" + id_order + ";firma=" + firm);
                String msgwait = activity.app.getLocalizedString(R.string.expect_a_response_from_the_server);
                activity.app.showMessage(activity.app.sidemenuActivity, msgwait);
            } else if (action == 112) {
                // Navigation needs JSON state; p_kuda_ehat is read as "(a,b)" and its second part
                // goes first, e.g. "(10.5,20.25)" gives navigateTo(20.25, 10.5, activity).
                if (STATE.startsWith("{")) {
                    JSONObject info_poezdki = new JSONObject(STATE);
                    String p_kuda_ehat = info_poezdki.getString("p_kuda_ehat").replace("(", "").replace(")", "");
                    String[] loc_point = p_kuda_ehat.split(",");

                    activity.app.sidemenuActivity.navigateTo(Double.valueOf(loc_point[1]), Double.valueOf(loc_point[0]), activity);
                }
            } else if (action == 113) {
                try {
                    Intent Intns = new Intent(activity.app, WebViewActivitySostav.class);
                    // setFlags replaces any earlier flags, and NEW_TASK and CLEAR_TOP are then
                    // added; NEW_TASK is needed because the activity is started from the app
                    // object and not from an Activity.
                    Intns.setFlags(1 << 17);
                    Intns.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intns.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Intns.putExtra("id_order", String.valueOf(id_order));
                    activity.app.startActivity(Intns);
                } catch (Exception e) {
                }
            } else if (action > 113 && STATE.startsWith("{")) {
                // Send the order id, the pressed button and the firm
                JSONObject info_poezdki = new JSONObject(STATE);
                // The button field is itself a JSON string; buttonCommands turns the action code,
                // as text, into the key whose value is the pressed button, e.g. action 114 looks
                // up buttonCommands["114"].
                String VID_DIALOGA = info_poezdki.getString("button");
                if (VID_DIALOGA.startsWith("{")) {
                    JSONObject VID_DIALOGAVID_DIALOGA = new JSONObject(VID_DIALOGA);
                    String pressed_button = VID_DIALOGAVID_DIALOGA.getString(activity.buttonCommands.getString(String.valueOf(action)));

                    String id_order_button = info_poezdki.getString("id_order");
                    JSONObject obj = new JSONObject();
                    obj.put("phone_driver", activity.app.phoneNumber);
                    obj.put("id_order", id_order_button);
                    obj.put("pressed_button", pressed_button);
                    obj.put("firma", firm);
                    // The reply carries the order id from the state JSON, not id_order, together
                    // with the driver's phone, the button and the firm.
                    String otvet_button = obj.toString();
                    activity.app.sendButtonEvent(pressed_button, otvet_button);
                }
            }

        } catch (Exception c) {
            // Any failure inside the try, such as a missing JSON key or a bad number, is logged
            // and not rethrown.
            activity.app.logException(c);
        }
    }
}
