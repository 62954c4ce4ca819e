/*
 * Hides and shows the soft keyboard for one view, preferring a WindowInsetsController: the
 * assigned controller field, or else the view's own. hideIme registers a listener that shares an
 * AtomicBoolean. If the flag is still false right after registration, it hides through
 * InputMethodManager, then removes the listener and hides the IME insets. When no controller is
 * found, hideIme falls back to the base class. showIme always calls the base class as well, after
 * the optional controller call.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImeInsetsController extends BaseInsetsController {

    public View view;
    /**
     * When set, this controller is used instead of the one the view returns.
     */
    public WindowInsetsController controller;

    public ImeInsetsController(View view) {
        super(view);
        this.view = view;
    }

    @Override
    public final void hideIme() {
        View view = this.view;
        WindowInsetsController override = this.controller;
        WindowInsetsController controller = override != null
                ? override
                : (view != null ? view.getWindowInsetsController() : null);
        if (controller != null) {
            final AtomicBoolean imeVisible = new AtomicBoolean(false);
            WindowInsetsController.OnControllableInsetsChangedListener listener =
                    new ControllableInsetsListener(imeVisible);
            controller.addOnControllableInsetsChangedListener(listener);
            // The check runs right after registration, so it sees only what the listener did
            // during addOnControllableInsetsChangedListener.
            if (!imeVisible.get() && view != null) {
                // Флаг не выставлен слушателем: скрываем клавиатуру через InputMethodManager.
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            controller.removeOnControllableInsetsChangedListener(listener);
            controller.hide(WindowInsets.Type.ime());
            // When a controller exists, the base hideIme is skipped.
            return;
        }
        super.hideIme();
    }

    @Override
    public final void showIme() {
        View view = this.view;
        if (view != null && Build.VERSION.SDK_INT < 33) {
            // На API < 33 перед показом клавиатуры обращаемся к InputMethodManager.
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.isActive();
        }
        WindowInsetsController override = this.controller;
        WindowInsetsController controller = override != null
                ? override
                : (view != null ? view.getWindowInsetsController() : null);
        if (controller != null) {
            controller.show(WindowInsets.Type.ime());
        }
        // Runs even when the controller has already shown the IME.
        super.showIme();
    }
}
