package telsanix.driver;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import ru.rustore.sdk.appupdate.manager.RuStoreAppUpdateManager;
import ru.rustore.sdk.appupdate.manager.factory.RuStoreAppUpdateManagerFactory;
import ru.rustore.sdk.appupdate.model.AppUpdateInfo;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Test
    public void updateCheckAnswersNoUpdate() {
        RuStoreAppUpdateManager manager = RuStoreAppUpdateManagerFactory.INSTANCE.create(RuntimeEnvironment.getApplication());
        AtomicInteger availability = new AtomicInteger(-1);
        manager.getAppUpdateInfo().addOnSuccessListener(info -> availability.set(info.getUpdateAvailability()));
        assertEquals(AppUpdateInfo.UPDATE_NOT_AVAILABLE, availability.get());
    }
}
