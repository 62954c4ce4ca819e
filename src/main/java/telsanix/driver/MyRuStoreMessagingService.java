/*
 * Receives RuStore push callbacks and feeds them into the same PushHandler path as the Firebase
 * service. Each message becomes a NotificationPayload2 built from the notification title and body
 * plus the data map. Errors are written to the application log. New tokens are stored on the
 * application and saved under the "rustore" tag.
 */
package telsanix.driver;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import ru.rustore.sdk.pushclient.messaging.exception.RuStorePushClientException;
import ru.rustore.sdk.pushclient.messaging.model.Notification;
import ru.rustore.sdk.pushclient.messaging.model.RemoteMessage;
import ru.rustore.sdk.pushclient.messaging.service.RuStoreMessagingService;

import unnamed.NotificationPayload2;
import unnamed.PushHandler;

public class MyRuStoreMessagingService extends RuStoreMessagingService
{
    @Override
    public final void onError(List list)
    {
        super.onError(list);
        OsmandApplication maincontext = (OsmandApplication) getApplication();

        // Each reported error is cast to RuStorePushClientException and logged on its own line.
        // When the application is null, nothing is logged.
        for (Object o : list)
            if (maincontext != null)
                maincontext.logMessage("RuStore push error: " + (RuStorePushClientException) o);
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);
        try
        {
            Map data = remoteMessage.getData();
            Notification notification = remoteMessage.getNotification();
            String title = (notification != null) ? notification.getTitle() : null;
            String body = notification != null ? notification.getBody() : null;
            remoteMessage.getMessageId();
            Objects.toString(data != null ? data.keySet() : "null");
            // A RuStore notification supplies only title and body here, so the third and fourth
            // payload values are null. A message without a notification passes null for the first
            // four values and relies on the data map.
            NotificationPayload2 payload = NotificationPayload2.fromMap(title, body, null, null, data);
            OsmandApplication application = (OsmandApplication) getApplication();
            PushHandler.handle(application, payload);
        }
        catch (Exception exception)
        {
            // Failures are logged through the application instead of being rethrown, so the
            // service keeps running.
            OsmandApplication maincontext = (OsmandApplication) getApplication();
            if (maincontext != null)
                maincontext.logMessage("RuStore push handling error: " + exception);
        }

    }

    @Override
    public final void onNewToken(String s)
    {
        super.onNewToken(s);
        OsmandApplication maincontext = (OsmandApplication) getApplication();
        if (maincontext != null)
        {
            // The token is stored before savePushToken, which is given only the provider tag.
            maincontext.ruStoreToken = s;
            maincontext.savePushToken("rustore");
        }
    }
}
