/*
 * Holds the state of an AlertDialog2: its context and window, title, message, icon and custom
 * views, the list layouts, and the three buttons with the messages their clicks send. The
 * constructor reads the layout ids and the title flag from the alertDialog styleable attributes
 * and asks the dialog's delegate for window feature 1. setButton records the text and a handler
 * message for one button. The two static helpers look for a text editor in a view tree and choose
 * which of two views becomes the container.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.core.widget.NestedScrollView;

import java.lang.ref.WeakReference;

import telsanix.driver.R;

public final class DialogParams {
    public View customView;
    public int viewLayoutResId;
    public final Context context;
    public final AlertDialog2 dialog;
    public final Window window;
    /**
     * The handler keeps only a weak reference to the dialog, so the handler does not by itself
     * keep the dialog reachable.
     */
    public final EventHandler handler;

    public CharSequence message;
    public boolean cancelled = false;
    public View customTitleView;
    public final int customLayoutId;
    public AlertController$RecycleListView listView;
    public final int listLayoutId;
    public final int multiChoiceLayoutId;
    public final int singleChoiceLayoutId;
    public final int listItemLayoutId;
    public final boolean showTitle;
    public int checkedItem = -1;
    public CharSequence negativeButtonText;
    public NestedScrollView scrollView;
    public ListAdapter adapter;
    public final ClickDispatcher2 buttonHandler = new ClickDispatcher2(1, this);
    public Drawable icon;
    public ImageView iconView;
    public CharSequence title;
    public TextView titleView;
    public TextView messageView;
    public CharSequence positiveButtonText;
    public Message negativeButtonMessage;
    public Message positiveButtonMessage;
    public CharSequence neutralButtonText;
    public Message neutralButtonMessage;
    public Button negativeButton;
    public Button positiveButton;
    public Button neutralButton;

    public DialogParams(Context context, AlertDialog2 dialogInterface, Window window) {
        this.context = context;
        this.dialog = dialogInterface;
        this.window = window;
        EventHandler eventHandler = new EventHandler(0);
        eventHandler.owner = new WeakReference(dialogInterface);
        this.handler = eventHandler;
        // Attribute indices are positions in StyleableAttrs.alertDialog. An unset resource reads
        // as 0, and the title flag defaults to true.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, StyleableAttrs.alertDialog, R.attr.alertDialogStyle, 0);
        this.customLayoutId = obtainStyledAttributes.getResourceId(0, 0);
        // Read and discarded, as is the dimension at index 1.
        obtainStyledAttributes.getResourceId(2, 0);
        this.listLayoutId = obtainStyledAttributes.getResourceId(4, 0);
        this.multiChoiceLayoutId = obtainStyledAttributes.getResourceId(5, 0);
        this.singleChoiceLayoutId = obtainStyledAttributes.getResourceId(7, 0);
        this.listItemLayoutId = obtainStyledAttributes.getResourceId(3, 0);
        this.showTitle = obtainStyledAttributes.getBoolean(6, true);
        obtainStyledAttributes.getDimensionPixelSize(1, 0);
        // All reads must happen before recycle, because the TypedArray cannot be used after it.
        obtainStyledAttributes.recycle();
        // Feature 1 is Window.FEATURE_NO_TITLE, which removes the platform title bar. It must be
        // requested before the dialog's content is set.
        dialogInterface.getDelegate().requestWindowFeature(1);
    }

    /**
     * i takes the DialogInterface constants: -1 positive, -2 negative, -3 neutral. Any other value
     * throws IllegalArgumentException. A null listener still sets the text but leaves the message
     * null.
     */
    public final void setButton(final int i, final CharSequence charSequence,
            final DialogInterface.OnClickListener onClickListener) {
        Message message = null;
        if (onClickListener != null) {
            // The message carries the button constant as what and the listener as obj, so the
            // dialog handler can route the click.
            message = this.handler.obtainMessage(i, onClickListener);
        }
        if (i == -3) {
            this.neutralButtonText = charSequence;
            this.neutralButtonMessage = message;
        } else if (i == -2) {
            this.negativeButtonText = charSequence;
            this.negativeButtonMessage = message;
        } else if (i != -1) {
            throw new IllegalArgumentException("Button does not exist");
        } else {
            this.positiveButtonText = charSequence;
            this.positiveButtonMessage = message;
        }
    }

    /**
     * Depth-first search that checks the view itself, then its children from last to first, and
     * stops at the first text editor found.
     */
    public static boolean containsTextEditor(final View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        final ViewGroup viewGroup = (ViewGroup)view;
        int i = viewGroup.getChildCount();
        while (i > 0) {
            final int n = i - 1;
            if (containsTextEditor(viewGroup.getChildAt(n))) {
                return true;
            }
            i = n;
        }
        return false;
    }

    /**
     * With view null, view2 becomes the container, and a ViewStub is inflated in place. Otherwise
     * view2 is removed from its parent and view is used: passing a custom view and a stub drops
     * the stub and returns the custom view. A view that is neither a ViewGroup nor a ViewStub
     * throws ClassCastException.
     */
    public static ViewGroup inflateOrReplace(final View view, final View view2) {
        if (view == null) {
            ViewGroup viewGroup;
            if (view2 instanceof ViewStub) {
                viewGroup = (ViewGroup)((ViewStub)view2).inflate();
            }
            else {
                viewGroup = (ViewGroup)view2;
            }
            return viewGroup;
        }
        if (view2 != null) {
            final ViewParent parent = view2.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(view2);
            }
        }
        ViewGroup viewGroup2;
        if (view instanceof ViewStub) {
            viewGroup2 = (ViewGroup)((ViewStub)view).inflate();
        }
        else {
            viewGroup2 = (ViewGroup)view;
        }
        return viewGroup2;
    }
}
