package unnamed;

import ru.rustore.sdk.appupdate.model.AppUpdateInfo;
import ru.rustore.sdk.core.tasks.OnFailureListener;
import ru.rustore.sdk.core.tasks.OnSuccessListener;

/** The store's answer to the update check: the menu's update button shows while an update is there. */
public final class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo>, OnFailureListener {
    public final AppUpdateViewModel model;

    public UpdateInfoListener(AppUpdateViewModel model) {
        this.model = model;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        boolean available = info.getUpdateAvailability() == AppUpdateInfo.UPDATE_AVAILABLE;
        model.updateEvent.postValue(available);
        if (available)
            model.updateState.postValue(new UpdateErrorStatus("ruStore UPDATE_AVAILABLE"));
    }

    @Override
    public void onFailure(Throwable throwable) {
        model.updateEvent.postValue(false);
        model.updateState.postValue(new UpdateErrorStatus(String.valueOf(throwable.getMessage())));
    }
}
