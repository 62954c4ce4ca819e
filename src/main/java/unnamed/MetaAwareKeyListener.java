/*
 * KeyListener that forwards every call to a delegate except onKeyDown. There, key codes 112 and 67
 * first go to EditableKeys.handleDeleteKey. If that handles the key, the meta state is adjusted
 * and the delegate never sees the press. Any other key, or a delete that is not handled, goes to
 * the delegate as usual.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class MetaAwareKeyListener implements KeyListener {
    public final KeyListener delegate;
    public final KeyStateHelper metaState;

    public MetaAwareKeyListener(KeyListener keyListener) {
        KeyStateHelper helper = new KeyStateHelper(9);
        this.delegate = keyListener;
        this.metaState = helper;
    }

    @Override
    public final void clearMetaKeyState(View view, Editable editable, int i) {
        this.delegate.clearMetaKeyState(view, editable, i);
    }

    @Override
    public final int getInputType() {
        return this.delegate.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable editable, int i, KeyEvent keyEvent) {
        KeyStateHelper helper = this.metaState;
        helper.getClass();
        boolean z = true;
        // 112 = forward delete, 67 = delete
        if (!(i == 112 ? EditableKeys.handleDeleteKey(editable, keyEvent, true) : i != 67 ? false : EditableKeys.handleDeleteKey(editable, keyEvent, false))) {
            z = false;
        }
        if (z) {
            // MetaKeyKeyListener.adjustMetaAfterKeypress resets pressed-and-released meta states
            // after a handled key, as the framework expects after each keypress.
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
            z = true;
        }
        // The delegate is called only when the delete handling returned false, so a handled delete
        // is not applied a second time.
        return z || this.delegate.onKeyDown(view, editable, i, keyEvent);
    }

    @Override
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int i, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, i, keyEvent);
    }
}
