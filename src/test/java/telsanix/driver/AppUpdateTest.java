package telsanix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import sidemenu.SidemenuSampleActivity;
import unnamed.PermissionDialogListener2;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Test
    public void mainScreenUpdateCheckAnswersNoUpdateAndHidesTheUpdateButton() {
        SidemenuSampleActivity activity = Robolectric.buildActivity(SidemenuSampleActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(Boolean.FALSE, activity.updateViewModel.updateEvent.getValue());
        assertEquals(View.GONE, activity.sidemenu.findViewById(R.id.menuUpdateButton).getVisibility());
    }

    @Test
    public void downloadButtonFetchesTheApkFromTheServerAndOpensTheInstaller() throws Exception {
        try (StubServer server = StubServer.start()) {
            server.admin("/admin/apk", "name=yandexnavi.apk&data=APKDATA");
            OsmandApplication app = (OsmandApplication) RuntimeEnvironment.getApplication();
            server.pointApp(app);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);
            SidemenuSampleActivity activity = Robolectric.buildActivity(SidemenuSampleActivity.class).setup().get();
            while (shadowOf(activity).getNextStartedActivity() != null) ;

            new PermissionDialogListener2(activity, "yandexnavi.apk", activity).onClick(null, DialogInterface.BUTTON_POSITIVE);

            Intent installer = null;
            for (int i = 0; i < 300 && installer == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
                installer = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals("application/vnd.android.package-archive", installer.getType());
            File apk = new File(app.getFilesDir(), "src/driver/yandexnavi.apk");
            assertEquals("APKDATA", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        }
    }
}
