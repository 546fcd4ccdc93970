package app.core;

/** Kind of screen whose window and system bars DeviceInfoUi styles. */
public enum Screen {
    /**
     * ScreenNavigator.navigate passes these to DeviceInfoUi.syncStatusBarTheme.
     */
    MAIN,
    SECONDARY,
    SETTINGS_LIST,
    WIDGET_SETTINGS
}
