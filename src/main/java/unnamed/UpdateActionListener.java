package unnamed;

import android.view.View;

import ru.rustore.sdk.appupdate.model.AppUpdateOptions;
import sidemenu.SidemenuSampleActivity;

/** Actions of the update notices: kind 0 installs the downloaded update, 1 opens the store's page. */
public final class UpdateActionListener implements View.OnClickListener {
    public final SidemenuSampleActivity activity;
    public final int kind;

    public UpdateActionListener(SidemenuSampleActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0)
            activity.updateViewModel.updateManager.completeUpdate(new AppUpdateOptions());
        else
            activity.openStoreListing();
    }
}
