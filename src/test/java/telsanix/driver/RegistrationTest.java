package telsanix.driver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import telsanix.activity.leftmenu.registration.Step1Fragment;
import telsanix.activity.leftmenu.registration.StepperActivity;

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

    @Test
    public void formFromTheServerBecomesThePages() throws Exception {
        String form = server.admin("/driverApi.php", "method_name=get_driver_registration&phone=%2B79005556677&pass=x");
        StepperActivity stepper = Robolectric.buildActivity(StepperActivity.class, new Intent(app, StepperActivity.class)
                .putExtra("response", form).putExtra("phone", "+79005556677").putExtra("pass", "x")).setup().get();
        ShadowLooper.idleMainLooper();
        Step1Fragment page = null;
        for (androidx.fragment.app.Fragment f : stepper.getSupportFragmentManager().getFragments())
            if (f instanceof Step1Fragment && ((Step1Fragment) f).position == 0) page = (Step1Fragment) f;
        // the first category's two fields (surname, name) are on the first page
        assertEquals(new JSONObject(form).getJSONArray("category_list").getJSONObject(0).getString("category"), page.category);
        assertEquals(2, page.rootLayout.getChildCount());
    }
}
