package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;
import telsanix.driver.R;

/**
 * Dialog that sends content, title, menu, key and lifecycle calls through an
 * AppCompatDelegateImpl.
 */
// library dialog base (appcompat's AppCompatDialog internals) that nothing in the app builds; kept out of the compile
/*
public class DelegatingDialog extends ComponentDialog implements AppCompatCallback {
*/
public class DelegatingDialog extends AppCompatDialog {
    // library delegate fields that nothing in the app builds; kept out of the compile
    /*
    public AppCompatDelegateImpl delegate;
    public final DialogKeyDispatcher keyDispatcher = new DialogKeyDispatcher(this);
    */

    // A theme id of 0 means the theme from the dialogTheme attribute.
    private static int resolveThemeResId(Context context, int themeId) {
        if (themeId == 0) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.dialogTheme, typedValue, true);
            return typedValue.resourceId;
        }
        return themeId;
    }

    // library dialog members that route through appcompat's AppCompatDelegateImpl internals (AppCompatDialog does the same) that nothing in the app builds; kept out of the compile
    /*
    @Override // android.app.Dialog
    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // View tree owners are set before any content is attached, in every setContentView and
        // addContentView.
        initializeViewTreeOwners();
        AppCompatDelegateImpl delegateImpl = (AppCompatDelegateImpl) ensureDelegate();
        // The sub-decor must exist before its content container can be looked up.
        delegateImpl.ensureSubDecor();
        ((ViewGroup) delegateImpl.mSubDecor.findViewById(android.R.id.content)).addView(view, layoutParams);
        delegateImpl.mAppCompatWindowCallback.bypassOnContentChanged(delegateImpl.mWindow.getCallback());
    }

    public final AppCompatDelegate ensureDelegate() {
        // The delegate is created on first use. The null check also covers calls made before the
        // constructor body has run.
        if (this.delegate == null) {
            SerialExecutor serialExecutor = AppCompatDelegate.sSerialExecutor;
            this.delegate = new AppCompatDelegateImpl(getContext(), getWindow(), this, this);
        }
        return this.delegate;
    }

    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override // android.app.Dialog
    public final void dismiss() {
        // The delegate is destroyed only after the dialog itself is dismissed.
        super.dismiss();
        ensureDelegate().onDestroy();
    }

    @Override // android.app.Dialog, android.view.Window.Callback
    public final boolean dispatchKeyEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        // Key events go through keyDispatcher, and superDispatchKeyEvent gives the default Dialog
        // path.
        return KeyEventDispatcher.dispatchKeyEvent(this.keyDispatcher, decorView, this, event);
    }

    @Override // android.app.Dialog
    public final View findViewById(int i) {
        AppCompatDelegateImpl delegateImpl = (AppCompatDelegateImpl) ensureDelegate();
        // Building the sub-decor first means views from the delegate's layout can be found.
        delegateImpl.ensureSubDecor();
        return delegateImpl.mWindow.findViewById(i);
    }

    @Override // android.app.Dialog
    public final void invalidateOptionsMenu() {
        ensureDelegate().invalidateOptionsMenu();
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle savedInstanceState) {
        AppCompatDelegateImpl delegateImpl = (AppCompatDelegateImpl) ensureDelegate();
        LayoutInflater from = LayoutInflater.from(delegateImpl.mContext);
        // The delegate becomes the inflater factory only if none is set, because LayoutInflater
        // allows setting a factory just once.
        if (from.getFactory() == null) {
            from.setFactory2(delegateImpl);
        } else {
            from.getFactory2();
        }
        // The factory is installed before super.onCreate inflates anything.
        super.onCreate(savedInstanceState);
        ensureDelegate().d();
    }

    @Override // android.app.Dialog
    public final void onStop() {
        super.onStop();
        AppCompatDelegateImpl delegateImpl = (AppCompatDelegateImpl) ensureDelegate();
        // Show and hide animation is turned off once the dialog stops.
        delegateImpl.initWindowDecorActionBar();
        ActionBar actionBar = delegateImpl.mActionBar;
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(false);
        }
    }

    @Override // android.app.Dialog
    public void setContentView(int layoutResID) {
        initializeViewTreeOwners();
        ensureDelegate().setContentView(layoutResID);
    }

    @Override // android.app.Dialog
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        initializeViewTreeOwners();
        ensureDelegate().setContentView(view, layoutParams);
    }

    @Override // android.app.Dialog, android.content.DialogInterface
    public final void setTitle(int i) {
        super.setTitle(i);
        // The delegate receives the resolved string, not the resource id.
        ensureDelegate().setTitle(getContext().getString(i));
    }
    */

    public DelegatingDialog(Context context, int themeId) {
        super(context, resolveThemeResId(context, themeId));
        // library delegate theme set-up (AppCompatDialog does it) that nothing in the app builds; kept out of the compile
        /*
        AppCompatDelegate ensureDelegate = ensureDelegate();
        // Repeats resolveThemeResId so the delegate's theme matches the one given to the
        // superclass.
        if (themeId == 0) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.dialogTheme, typedValue, true);
            themeId = typedValue.resourceId;
        }
        ((AppCompatDelegateImpl) ensureDelegate).mThemeResId = themeId;
        ensureDelegate().d();
        */
    }

    // library dialog members that route through the delegate that nothing in the app builds; kept out of the compile
    /*
    @Override // android.app.Dialog
    public void setContentView(View view) {
        initializeViewTreeOwners();
        ensureDelegate().setContentView(view);
    }

    @Override // android.app.Dialog
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        ensureDelegate().setTitle(title);
    }
    */
}
