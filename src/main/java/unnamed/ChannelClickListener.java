package unnamed;

import android.view.View;
import android.widget.TextView;

import sidemenu.SidemenuSampleActivity;

/** Clicks of the main screen's S3 channel views, by kind. Kind 1: the "enable the channel" button asks for the driver's consent (ProbeTask kind 24). */
public final class ChannelClickListener implements View.OnClickListener {
    public final SidemenuSampleActivity activity;
    public final int kind;
    public final TextView view;

    public ChannelClickListener(SidemenuSampleActivity activity, int kind, TextView view) {
        this.activity = activity;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1:
                S3Links links = AppEventsHelper.loadCachedConfig(activity.app);
                if (links != null && !ReportFactory.consentShowing) {
                    ReportFactory.consentShowing = true;
                    new ProbeTask(activity, links, activity.app, 24).run();
                }
                return;
            default:
                return;
        }
    }
}
