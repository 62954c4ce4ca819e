package telsanix.activity.leftmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sidemenu.SidemenuSampleActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.driver.StubServer;

/** The driver opens the car options from the main screen: the firm's options show, and the one switched on reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceOptionActivityTest {
    @Test
    public void optionsFromTheServerShowAndTheSwitchedOneIsSaved() throws Exception {
        OsmandApplication app = (OsmandApplication) RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.admin("/admin/option", "name=Эвакуатор&fix=700");
            SidemenuSampleActivity main = server.addDriverAndLogIn(app, "+79001112233", "secret").get();
            main.OnClickOptions(null);
            StubServer.waitFor(() -> { Intent next = shadowOf(main).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(ChoiceOptionActivity.class.getName()); });
            ChoiceOptionActivity screen = Robolectric.buildActivity(ChoiceOptionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            assertEquals("Кран", ((TextView) screen.findViewById(R.id.option_title)).getText().toString());
            assertEquals("500", ((TextView) screen.findViewById(R.id.option_price)).getText().toString());
            assertEquals("Эвакуатор", ((TextView) screen.optionsContainer.getChildAt(1).findViewById(R.id.option_title)).getText().toString());
            SwitchCompat crane = screen.findViewById(101);
            crane.performClick();
            assertTrue(crane.isChecked());
            screen.SaveOnClick(null);
            StubServer.waitFor(() -> server.admin("/admin/state", null).contains("\"driver_options\":{\"" + app.poz + "\":[\"1\"]}")); // the driver's own row (pozivnoi)
            assertTrue(screen.isFinishing());
            app.disconnect();
        }
    }
}
