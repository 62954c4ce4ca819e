/*
 * Gives static pass-through access to NotificationChannel: each method forwards its arguments to
 * the matching channel method and returns that result unchanged, adding no checks, defaults or
 * state of its own.
 */
package unnamed;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.net.Uri;

/**
 * Abstract with only static members, so it is called through the class and never instantiated.
 */
public abstract class NotificationChannelHelper {

    public static boolean canBypassDnd(NotificationChannel channel) {
        return channel.canBypassDnd();
    }

    public static boolean canShowBadge(NotificationChannel channel) {
        return channel.canShowBadge();
    }

    /**
     * NotificationChannel exists only from API 26, so callers on older versions must not reach
     * this method.
     */
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static void setLightsEnabled(NotificationChannel channel, boolean lights) {
        // Only stores the flag on the channel object; the system takes channel settings when the
        // channel is registered with the notification manager.
        channel.enableLights(lights);
    }

    public static void setVibrationEnabled(NotificationChannel channel, boolean vibration) {
        channel.enableVibration(vibration);
    }

    public static AudioAttributes getAudioAttributes(NotificationChannel channel) {
        return channel.getAudioAttributes();
    }

    public static String getDescription(NotificationChannel channel) {
        return channel.getDescription();
    }

    public static String getGroup(NotificationChannel channel) {
        return channel.getGroup();
    }

    public static String getId(NotificationChannel channel) {
        return channel.getId();
    }

    /**
     * The result is one of the NotificationManager IMPORTANCE_ constant values.
     */
    public static int getImportance(NotificationChannel channel) {
        return channel.getImportance();
    }

    public static int getLightColor(NotificationChannel channel) {
        return channel.getLightColor();
    }

    /**
     * The result is one of the Notification VISIBILITY_ constant values.
     */
    public static int getLockscreenVisibility(NotificationChannel channel) {
        return channel.getLockscreenVisibility();
    }

    public static CharSequence getName(NotificationChannel channel) {
        return channel.getName();
    }

    public static Uri getSound(NotificationChannel channel) {
        return channel.getSound();
    }

    public static long[] getVibrationPattern(NotificationChannel channel) {
        return channel.getVibrationPattern();
    }

    public static void setDescription(NotificationChannel channel, String description) {
        channel.setDescription(description);
    }

    public static void setGroup(NotificationChannel channel, String group) {
        channel.setGroup(group);
    }

    public static void setLightColor(NotificationChannel channel, int lightColor) {
        channel.setLightColor(lightColor);
    }

    public static void setShowBadge(NotificationChannel channel, boolean showBadge) {
        channel.setShowBadge(showBadge);
    }

    /**
     * Sound and its audio attributes are set together in one call; getSound and getAudioAttributes
     * read them back separately.
     */
    public static void setSound(NotificationChannel channel, Uri sound,
            AudioAttributes audioAttributes) {
        channel.setSound(sound, audioAttributes);
    }

    /**
     * The pattern alternates off and on durations in milliseconds, starting with an off delay.
     */
    public static void setVibrationPattern(NotificationChannel channel, long[] vibrationPattern) {
        channel.setVibrationPattern(vibrationPattern);
    }

    /**
     * Reports the flag stored through setLightsEnabled.
     */
    public static boolean shouldShowLights(NotificationChannel channel) {
        return channel.shouldShowLights();
    }

    public static boolean shouldVibrate(NotificationChannel channel) {
        return channel.shouldVibrate();
    }
}
