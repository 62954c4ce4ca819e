package unnamed;

import android.view.View;

/** Kind 20: once a hidden floating button has shrunk away, it and its label leave the layout. */
public final class IndexedRunnable implements Runnable {
    public final View view;
    public final int kind;
    public final View label;

    public IndexedRunnable(View view, int kind, View label) {
        this.view = view;
        this.kind = kind;
        this.label = label;
    }

    @Override
    public void run() {
        switch (kind) {
            case 20:
                view.setVisibility(View.GONE);
                if (label != null)
                    label.setVisibility(View.GONE);
        }
    }
}
