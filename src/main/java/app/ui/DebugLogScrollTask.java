/*
 * Runnable that DebugLogActivity work is handed to, with the mode chosen at construction. Mode 0
 * scrolls the log view to its top. Every other mode re-syncs the status bar for the secondary
 * screen, reapplies the theme colours and reloads the log.
 */
package app.ui;

import android.widget.ScrollView;

import com.obrinor.DebugLogActivity;

import app.core.DeviceInfoUi;
import app.core.Screen;
import kotlin.jvm.internal.Intrinsics;

public final class DebugLogScrollTask implements Runnable {
    public final DebugLogActivity activity;
    public final int mode;

    public DebugLogScrollTask(DebugLogActivity debugLogActivity, int mode) {
        this.mode = mode;
        this.activity = debugLogActivity;
    }

    @Override
    public final void run() {
        DebugLogActivity debugLogActivity = this.activity;
        switch (this.mode) {
            case 0:
                ScrollView scrollView = debugLogActivity.scrollLog;
                if (scrollView != null) {
                    // 33 is View.FOCUS_UP, so fullScroll jumps to the top of the log. This throws
                    // below if scrollLog has not been set up yet.
                    scrollView.fullScroll(33);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("scrollLog");
                    throw null;
                }
            default:
                int i = DebugLogActivity.CLASS_INIT;
                DeviceInfoUi.syncStatusBarTheme(debugLogActivity, Screen.SECONDARY);
                debugLogActivity.applyThemeColors();
                debugLogActivity.reloadLog();
                break;
        }
    }
}
