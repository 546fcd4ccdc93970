package app.ui;

import android.app.Dialog;
import android.view.ViewGroup;

import app.core.DeviceInfoUi;
import app.core.Prefs;

import com.obrinor.BackgroundKeepAliveActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles the hide-from-recents toggle and the cancel action of its confirmation dialog.
 */
public final class BackgroundKeepAliveCallback implements Function1 {
    public final int kind;
    public final BackgroundKeepAliveActivity activity;
    public final ViewGroup container;

    public BackgroundKeepAliveCallback(BackgroundKeepAliveActivity backgroundKeepAliveActivity, ViewGroup viewGroup, int i) {
        this.kind = i;
        this.activity = backgroundKeepAliveActivity;
        this.container = viewGroup;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // dialog cancelled: keep the app visible in recents
                Dialog dialog = (Dialog) obj;
                BackgroundKeepAliveActivity activity = this.activity;
                // The preference is written directly and the toggle reset, so the switch shows off
                // again after cancelling.
                Prefs.getPreferences(activity).edit().putBoolean("hide_from_recents", false).apply();
                DeviceInfoUi.updateToggleState(this.container, false);
                activity.updateStatusViews();
                dialog.dismiss();
                return Unit.INSTANCE;
            default:
                // Turning the toggle on only opens a confirmation dialog; the setting changes
                // through the dialog actions. Turning it off applies at once.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                BackgroundKeepAliveActivity activity2 = this.activity;
                if (booleanValue) {
                    // 2131165368 is a resource id passed through unchanged. Cancelling reuses this
                    // class with kind 0 and the same container.
                    DeviceInfoUi.showPanelDialog(activity2, "后台隐藏软件", 2131165368, new BackgroundKeepAliveAction(activity2, 3), "确认开启", new BackgroundKeepAliveAction(activity2, 4), "取消", new BackgroundKeepAliveCallback(activity2, this.container, 0), 256);
                } else {
                    activity2.setHideFromRecents(false);
                    activity2.updateStatusViews();
                }
                return Unit.INSTANCE;
        }
    }
}
