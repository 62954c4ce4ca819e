package telsanix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.os.Looper;

import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import telsanix.activity.leftmenu.registration.Step1Fragment;
import telsanix.activity.leftmenu.registration.StepperActivity;
import telsanix.activity.unused.driverActivity;

/** Registration: the form the stand-in server gives (get_driver_registration) becomes the stepper's pages. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    StubServer server;
    OsmandApplication app;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        server.pointApp(app);
    }

    @After
    public void stop() {
        server.close();
    }

    String form;

    StepperActivity open() throws Exception {
        form = server.admin("/driverApi.php", "method_name=get_driver_registration&phone=%2B79005556677&pass=x");
        StepperActivity stepper = Robolectric.buildActivity(StepperActivity.class, new Intent(app, StepperActivity.class)
                .putExtra("response", form).putExtra("phone", "+79005556677").putExtra("pass", "x")).setup().get();
        ShadowLooper.idleMainLooper();
        return stepper;
    }

    static void press(android.view.View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void filledPagesAndPhotoReachTheServer() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StepperActivity stepper = open();
        stepper.editTexts.get(0).setText("Petrov");
        stepper.editTexts.get(1).setText("Ivan");
        press(stepper.stepperLayout.next);
        stepper.editTexts.get(2).setText("A123BC");
        press(stepper.stepperLayout.next);
        assertEquals(2, stepper.stepperLayout.E);
        app.photoButtons.get(0).performClick();
        Intent camera = shadowOf(stepper).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream out = new FileOutputStream(stepper.photoFilePath)) { // what the camera app writes
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(stepper).receiveResult(camera, Activity.RESULT_OK, null);
        press(stepper.stepperLayout.d);
        StubServer.waitFor(() -> server.admin("/admin/state", null).contains("photo_foto_prava"));
        JSONObject driver = new JSONObject(server.admin("/admin/state", null)).getJSONObject("drivers").getJSONObject("79005556677");
        assertEquals("Petrov Ivan", driver.getString("name"));
        assertEquals("A123BC", driver.getJSONObject("form").getString("gos_nomer"));
        assertTrue(driver.getJSONObject("form").getInt("photo_foto_prava") > 0);
    }

    @Test
    public void emptyRequiredFieldKeepsTheDriverOnThePage() throws Exception {
        StepperActivity stepper = open();
        stepper.editTexts.get(0).setText("Petrov");
        press(stepper.stepperLayout.next);
        assertEquals(0, stepper.stepperLayout.E);
        assertEquals(app.getString(R.string.field_is_not_filled) + ": Имя", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formFromTheServerBecomesThePages() throws Exception {
        StepperActivity stepper = open();
        Step1Fragment page = null;
        for (androidx.fragment.app.Fragment f : stepper.getSupportFragmentManager().getFragments())
            if (f instanceof Step1Fragment && ((Step1Fragment) f).position == 0) page = (Step1Fragment) f;
        // the first category's two fields (surname, name) are on the first page
        assertEquals(new JSONObject(form).getJSONArray("category_list").getJSONObject(0).getString("category"), page.category);
        assertEquals(2, page.rootLayout.getChildCount());
    }

    @Test
    public void oldDriverFormCodeButtonAsksTheServerAndCountsDown() throws Exception {
        driverActivity form = Robolectric.buildActivity(driverActivity.class, new Intent(app, driverActivity.class).putExtra("numf", "v")).setup().get();
        ((android.widget.CheckBox) form.findViewById(R.id.checkBoxOfferte)).setChecked(true);
        form.firmNumberField.setText("1");
        form.phoneField.setText("+79005556677");
        form.KodOnClick(null);
        StubServer.waitFor(() -> server.admin("/admin/state", null).matches("(?s).*getPass.php\",\\{[^}]*\"phone_new\":\"\\+79005556677\".*"));
        android.widget.Button button = form.findViewById(R.id.buttonKod);
        StubServer.waitFor(() -> button.getText().toString().equals(app.getString(R.string.repit_code_by_sms, "58")));
        assertTrue(!button.isEnabled());
        form.capturePhotoWithPermission(0); // a photo button without the camera permission asks for it
        assertEquals(Manifest.permission.CAMERA, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
    }
}
