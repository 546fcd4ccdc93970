package app.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

/** Redraws the app's home-screen widgets. */
public final class WidgetProvider {
    public static int INIT_GUARD;

    /** Extra of the update broadcast: true when the widgets' colours or theme changed. */
    public static final String EXTRA_FORCE = "force_refresh";

    private WidgetProvider() {
    }

    /** Sends an update broadcast to every widget provider of this app that has widgets placed. */
    public static void updateAll(Context context, boolean force) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        for (AppWidgetProviderInfo info : manager.getInstalledProvidersForPackage(context.getPackageName(), null)) {
            int[] ids = manager.getAppWidgetIds(info.provider);
            if (ids == null || ids.length == 0) {
                continue;
            }
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(info.provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                    .putExtra(EXTRA_FORCE, force);
            context.sendBroadcast(intent);
        }
    }
}
