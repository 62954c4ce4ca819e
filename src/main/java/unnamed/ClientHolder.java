package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** Holds one value; built from drawable ids it is the item adapter of a bravitec.BraviTec slider. */
public final class ClientHolder implements SeekBarAdapter {
    public Object value;

    public ClientHolder(Object value) {
        this.value = value;
    }

    /** One StateListDrawable per id; a plain drawable becomes the only state of one. */
    public ClientHolder(Resources res, int[] ids) {
        StateListDrawable[] items = new StateListDrawable[ids.length];
        for (int i = 0; i < ids.length; i++) {
            Drawable d = res.getDrawable(ids[i], null);
            if (d instanceof StateListDrawable) {
                items[i] = (StateListDrawable) d;
            } else {
                items[i] = new StateListDrawable();
                items[i].addState(new int[0], d);
            }
        }
        this.value = items;
    }
}
