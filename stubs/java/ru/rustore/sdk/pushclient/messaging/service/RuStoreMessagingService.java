package ru.rustore.sdk.pushclient.messaging.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.rustore.sdk.pushclient.messaging.model.Notification;
import ru.rustore.sdk.pushclient.messaging.model.RemoteMessage;

/**
 * Stand-in for the RuStore push SDK's service (no registry here serves the SDK; no push server
 * answers here). The RuStore app delivers to it by intent: action {@link #ACTION_MESSAGE} with the
 * message's data as string extras, its notification as "title" and "body" and its id as
 * "message_id"; action {@link #ACTION_TOKEN} with the new token as "token".
 */
public abstract class RuStoreMessagingService extends Service {
    public static final String ACTION_MESSAGE = "ru.rustore.sdk.pushclient.MESSAGE";
    public static final String ACTION_TOKEN = "ru.rustore.sdk.pushclient.NEW_TOKEN";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (intent != null && ACTION_TOKEN.equals(intent.getAction())) {
            onNewToken(extras.getString("token"));
        } else if (intent != null && ACTION_MESSAGE.equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) data.put(key, String.valueOf(extras.get(key)));
            Notification notification = extras.containsKey("title") || extras.containsKey("body")
                    ? new Notification(extras.getString("title"), extras.getString("body")) : null;
            onMessageReceived(new RemoteMessage(extras.getString("message_id"), data, notification));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onError(List errors) {
    }
}
