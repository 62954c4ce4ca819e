package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ru.rustore.sdk.appupdate.manager.RuStoreAppUpdateManager;

/** The store update state of the main screen: updateState the download's status, updateEvent whether an update is there. */
public final class AppUpdateViewModel extends ViewModel {
    public RuStoreAppUpdateManager updateManager;
    public final MutableLiveData<UpdateStatus> updateState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> updateEvent = new MutableLiveData<>();
}
