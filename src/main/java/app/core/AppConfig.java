package app.core;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public final class AppConfig {
    private AppConfig() {
    }

    /** Whether the app may post notifications (POST_NOTIFICATIONS granted / notifications on). */
    public static boolean hasNotificationPermission(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isNotificationEnabled(Context context) {
        return hasNotificationPermission(context);
    }
}
