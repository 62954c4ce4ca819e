package unnamed;

import android.view.View;

import sidemenu.SidemenuSampleActivity;

/** Taps on the main screen's banners, by kind: 2 the S3 channel banner folds or unfolds. */
public final class BannerClickListener implements View.OnClickListener {
    public final SidemenuSampleActivity activity;
    public final int kind;

    public BannerClickListener(SidemenuSampleActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        try {
            boolean collapsed = "1".equals(activity.app.getServerParam("s3_banner_collapsed"));
            activity.app.serverParams.put("s3_banner_collapsed", collapsed ? "0" : "1");
            activity.updateS3Banner();
        } catch (Exception e) {
            activity.app.logException(e);
        }
    }
}
