package sidemenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import sidemenu.utils.ViewAbove;
import sidemenu.utils.ViewBehind;

/**
 * The main screen's root: the side menu (behind) under the screen's content (above).
 * findViewById looks in both.
 */
public class Sidemenu extends FrameLayout {

    public final ViewBehind behind;
    public final ViewAbove above;

    public Sidemenu(Context context) {
        super(context);
        behind = new ViewBehind(context);
        above = new ViewAbove(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBehindOffset(int offset) {
        above.behindOffset = offset;
        behind.setPadding(0, 0, offset, 0);
    }

    public void setScrollScale(float scale) {
        behind.scrollScale = scale;
    }

    public boolean isOpen() {
        return above.isOpen();
    }

    public void openMenu() {
        behind.setOpen(true, getWidth());
        above.setOpen(true);
    }

    public void toggleMenu() {
        if (isOpen()) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    /** Closes the menu (if open); true tells the caller to go on with the menu item's action. */
    public boolean closeMenu() {
        above.setOpen(false);
        behind.setOpen(false, getWidth());
        return true;
    }

    // While open, a touch on the content's visible edge closes the menu.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isOpen() && event.getAction() == MotionEvent.ACTION_DOWN && event.getX() >= above.getTranslationX()) {
            closeMenu();
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
