package sidemenu.utils;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The screen's content over the side menu. Opening the menu moves it right, leaving
 * behindOffset pixels of it in view; a touch on that edge closes the menu.
 */
public class ViewAbove extends FrameLayout {

    public int behindOffset;

    public ViewAbove(Context context) {
        super(context);
    }

    public void setOpen(boolean open) {
        setTranslationX(open ? getWidth() - behindOffset : 0);
    }

    public boolean isOpen() {
        return getTranslationX() != 0;
    }
}
