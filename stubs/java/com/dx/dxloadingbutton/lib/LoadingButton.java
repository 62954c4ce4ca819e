package com.dx.dxloadingbutton.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for DxLoadingButton's LoadingButton (a JitPack library no registry here serves): a
 * button that shows its loading state by disabling itself. The members are those the app calls,
 * under the names the app's build calls them: f() starts loading, c() ends it as successful,
 * b() as failed, a() cancels it, reset() returns to the start state.
 */
public class LoadingButton extends Button {
    public static final int STATE_IDLE = 0, STATE_LOADING = 1, STATE_SUCCESS = 2, STATE_FAILED = 3;
    public int state = STATE_IDLE;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text as a String, as the library gives it. */
    public String getText() {
        return super.getText().toString();
    }

    public void setText(String text) {
        super.setText(text);
    }

    public void f() {
        setState(STATE_LOADING);
    }

    public void c() {
        setState(STATE_SUCCESS);
    }

    public void b() {
        setState(STATE_FAILED);
    }

    public void a() {
        setState(STATE_IDLE);
    }

    public void reset() {
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        this.state = state;
        setEnabled(state != STATE_LOADING);
    }
}
