package unnamed;

import android.view.View;

/** A click that does nothing (the map-type buttons open their menu by long press); kind names the button. */
public final class NoOpClickListener implements View.OnClickListener {
    public final int kind;

    public NoOpClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
    }
}
