package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayDeque;

import sidemenu.SidemenuSampleActivity;
import telsanix.driver.R;

/** The notice panel of the main screen: notices one after another, each for 3 s (kind 1) or 6 s. */
public final class PanelController {
    public final SidemenuSampleActivity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayDeque<Object[]> queue = new ArrayDeque<>();
    public final TaggedRunnable hideRunnable = new TaggedRunnable(5, this);
    public final TaggedRunnable pending = hideRunnable;
    public Object[] current;

    public PanelController(SidemenuSampleActivity activity) {
        this.activity = activity;
        View panel = activity.sidemenu.findViewById(R.id.noticePanel);
        if (panel != null)
            panel.setOnClickListener(new ClickDispatcher2(9, this));
    }

    public boolean isReady() {
        return activity.sidemenu.findViewById(R.id.noticePanel) != null;
    }

    public void show(int kind, String text) {
        queue.add(new Object[]{text, kind});
        if (current == null)
            refresh();
    }

    /** Shows the next notice, or hides the panel when none is left. */
    public void refresh() {
        TextView panel = (TextView) activity.sidemenu.findViewById(R.id.noticePanel);
        current = queue.poll();
        if (panel == null)
            return;
        if (current == null) {
            panel.setVisibility(View.GONE);
            return;
        }
        panel.setText((String) current[0]);
        panel.setVisibility(View.VISIBLE);
        handler.postDelayed(hideRunnable, (Integer) current[1] == 1 ? 3000 : 6000);
    }

    public void dismiss() {
        refresh();
    }
}
