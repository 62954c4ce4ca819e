package telsanix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ru.rustore.sdk.pushclient.messaging.service.RuStoreMessagingService;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private Intent opened(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void firebasePushShowsNotificationThatOpensMainScreenWithItsText() {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "Новый заказ").putExtra("gcm.n.body", "Ленина 1");
        Robolectric.setupService(MyFirebaseMessagingService.class).handleIntent(intent);

        assertEquals(1, notifications().size());
        Intent opened = opened(notifications().get(0));
        assertEquals("sidemenu.SidemenuSampleActivity", opened.getComponent().getClassName());
        assertEquals("Ленина 1", opened.getStringExtra("text_notification"));
        assertEquals("Новый заказ", opened.getStringExtra("title_notification"));
        assertFalse(opened.getBooleanExtra("chat", true));
    }

    @Test
    public void ruStoreChatPushOpensMainScreenForTheChat() {
        Intent intent = new Intent(RuStoreMessagingService.ACTION_MESSAGE)
                .putExtra("title", "Диспетчер").putExtra("body", "Подъедьте к входу").putExtra("tag", "chat");
        Robolectric.buildService(MyRuStoreMessagingService.class, intent).create().startCommand(0, 1);

        Intent opened = opened(notifications().get(0));
        assertEquals("Подъедьте к входу", opened.getStringExtra("text_notification"));
        assertTrue(opened.getBooleanExtra("chat", false));
    }

    @Test
    public void pushWithoutBodyShowsNothing() {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Только заголовок");
        Robolectric.setupService(MyFirebaseMessagingService.class).handleIntent(intent);

        assertTrue(notifications().isEmpty());
    }

    @Test
    public void newTokenIsSentAsFbToken() {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-1");

        OsmandApplication app = (OsmandApplication) RuntimeEnvironment.getApplication();
        app.fcmToken = "";
        assertEquals("fcm-token-1", app.getFbToken());
    }
}
