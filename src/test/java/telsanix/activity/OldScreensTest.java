package telsanix.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/** Older screens of the first commit that nothing starts open with the app's data. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    @Test
    public void oldChatShowsAnUnreadAnnouncementBeforeTheChat() throws Exception {
        OsmandApplication app = (OsmandApplication) RuntimeEnvironment.getApplication();
        app.announcements = new JSONArray("[[\"1\",\"10:00\",\"disp\",\"Road closed\",\"\"]]");
        app.chatMessages = new JSONArray("[[\"7\",\"10:05\",\"12\",\"hello\",\"\",\"+79001112233\",\"d\"]]");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ListView list = chat.findViewById(R.id.messagePredz);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Road closed", ((Map<?, ?>) list.getAdapter().getItem(0)).get("text"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.LinearLayoutShowChat).getVisibility());
    }
}
