package app.core;

import android.app.Activity;

/** Applies a screen's window style; the same job as DeviceInfoUi.open. */
public final class ScreenNavigator {
    public static final ScreenNavigator instance = new ScreenNavigator();

    /**
     * Everything is delegated to DeviceInfoUi.syncStatusBarTheme; nothing is launched here.
     */
    public final void navigate(Activity activity, Screen screen) {
        DeviceInfoUi.syncStatusBarTheme(activity, screen);
    }
}
