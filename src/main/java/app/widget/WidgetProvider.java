package app.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obrinor.widget.WifiWidget2x1;
import com.obrinor.widget.WifiWidget4x1;
import com.obrinor.widget.WifiWidget4x2;
import com.obrinor.widget.WifiWidget4x2NoLabel;

import app.core.ApiClient;
import app.core.AppLog;
import app.core.Prefs;
import app.core.WifiEntity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Redraws the app's home-screen widgets, and keeps their refresh alarm: while widgets are placed,
 * the device is read again "refresh_interval" minutes after the last redraw.
 */
public final class WidgetProvider {
    public static int INIT_GUARD;

    /** Action of the refresh alarm, sent to one provider that has widgets placed. */
    public static final String ACTION_REFRESH = "com.obrinor.widget.REFRESH";

    private WidgetProvider() {
    }

    /**
     * Builds new instances on every call. The order matters: the first provider with placed
     * widgets gets the refresh alarm.
     */
    private static WifiWidget4x2[] providers() {
        return new WifiWidget4x2[]{new WifiWidget4x2(), new WifiWidget4x2NoLabel(), new WifiWidget4x1(), new WifiWidget2x1()};
    }

    /** Redraws every placed widget of this app on the main thread, from the saved data and settings. */
    public static void updateAll(Context context, boolean force) {
        // Uses the application context, so work posted to the main thread does not hold the
        // caller's context.
        Context app = context.getApplicationContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // getInstance may return null; then there is nothing to redraw.
        if (manager == null) {
            return;
        }
        for (WifiWidget4x2 provider : providers()) {
            int[] ids = manager.getAppWidgetIds(new ComponentName(app, provider.getClass()));
            if (ids != null && ids.length > 0) {
                // onUpdate always runs on the main thread, so updateAll may be called from any
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> provider.onUpdate(app, manager, ids));
            }
        }
    }

    private static PendingIntent refreshIntent(Context context, Class<?> provider) {
        Intent intent = new Intent(ACTION_REFRESH).setComponent(new ComponentName(context, provider));
        // Every provider uses request code 0; the intents differ only by component, so each
        // provider keeps its own PendingIntent.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the refresh alarm "refresh_interval" (1-1440, default 30) minutes ahead, or cancels it when no widget is placed. */
    public static void scheduleRefresh(Context context) {
        Context app = context.getApplicationContext();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        Class<?> target = null;
        for (WifiWidget4x2 provider : providers()) {
            // Every provider's alarm is cancelled first, so at most one refresh alarm is pending
            // at a time.
            alarms.cancel(refreshIntent(app, provider.getClass()));
            int[] ids = manager == null ? null : manager.getAppWidgetIds(new ComponentName(app, provider.getClass()));
            // Only the first provider with placed widgets takes the alarm.
            if (target == null && ids != null && ids.length > 0) {
                target = provider.getClass();
            }
        }
        if (target != null) {
            // Clamped to 1-1440 minutes. For example, 30 gives 1,800,000 ms ahead, 0 becomes 1
            // minute, and 5000 becomes 1440.
            int minutes = Math.max(1, Math.min(1440, Prefs.get(app).getInt("refresh_interval", 30)));
            // RTC does not wake the device; an alarm that falls due while asleep is delivered at
            // the next wake.
            alarms.set(AlarmManager.RTC, System.currentTimeMillis() + minutes * 60_000L, refreshIntent(app, target));
        }
    }

    /** The refresh alarm's work (blocking, off the main thread): reads the device and saves the data, which redraws the widgets. */
    public static void refresh(Context context) {
        Context app = context.getApplicationContext();
        WifiEntity config = null;
        try {
            // runBlocking holds the calling thread until loadConfig returns, so this must not run
            // on the main thread.
            config = (WifiEntity) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> ApiClient.loadConfig(app, true, continuation));
        } catch (Exception e) {
            // A failure is only logged; config stays null and the alarm is set again below.
            AppLog.log("WidgetProvider", "refresh failed: " + e.getMessage(), false);
        }
        if (config != null) {
            Prefs.saveConfig(app, config);
        } else {
            // A failed or empty read sets the alarm again, so refreshing goes on after the
            // failure.
            scheduleRefresh(app);
        }
    }
}
