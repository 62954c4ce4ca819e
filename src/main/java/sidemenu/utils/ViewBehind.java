package sidemenu.utils;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The side menu's layer under the content. It stays hidden while the menu is closed and moves
 * by scrollScale of the content's way when the menu opens.
 */
public class ViewBehind extends FrameLayout {

    public float scrollScale = 0.33F;

    public ViewBehind(Context context) {
        super(context);
        setVisibility(INVISIBLE);
    }

    public void setOpen(boolean open, int width) {
        setTranslationX(open ? 0 : -width * scrollScale);
        setVisibility(open ? VISIBLE : INVISIBLE);
    }
}
