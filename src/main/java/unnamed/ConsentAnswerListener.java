package unnamed;

import android.content.DialogInterface;

import telsanix.driver.OsmandApplication;

/**
 * The answer to the S3 channel consent dialog (ProbeTask kind 24), by kind. Kind 0: yes, the
 * channel may be used (loader flag "yes") at the price now in the links; kind 1: no. The answer
 * goes to the central server with the next getS3Links request (AppEventsHelper.requestS3Links).
 */
public final class ConsentAnswerListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final OsmandApplication app;

    public ConsentAnswerListener(int kind, OsmandApplication app) {
        this.kind = kind;
        this.app = app;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                S3Links links = AppEventsHelper.loadCachedConfig(app);
                app.putSetting("s3_consent", "yes");
                if (links != null) {
                    app.putSetting("s3_consent_price", String.valueOf(links.price));
                }
                ReportFactory.setLoaderFlag(app, "yes");
                break;
            default:
                app.putSetting("s3_consent", "no");
                break;
        }
        app.putSetting("s3_consent_synced", "0");
        ReportFactory.consentShowing = false;
        AppEventsHelper.fetchConfig(0, "consent", app);
    }
}
