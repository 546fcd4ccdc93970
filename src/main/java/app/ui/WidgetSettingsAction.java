/*
 * Runs one of four widget-settings actions, chosen by kind: launch the image picker for any image
 * type, clear the pending background image, or finish the activity. Any other kind opens the
 * widget settings screen through DeviceInfoUi.
 */
package app.ui;

import com.obrinor.WidgetSettingsActivity;

import app.core.DeviceInfoUi;
import app.core.Screen;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WidgetSettingsAction implements Function0 {
    public final int kind;
    public final WidgetSettingsActivity activity;

    public WidgetSettingsAction(WidgetSettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                activity.imagePickerLauncher.launch("image/*");
                return Unit.INSTANCE;
            case 1:
                // Only the pending fields change here. Preferences are written only when the
                // dialog is confirmed, and cancelling restores the saved values.
                activity.pendingBgImageUri = "";
                activity.pendingBgImageEnabled = false;
                activity.updateBackgroundPreview();
                return Unit.INSTANCE;
            case 2:
                activity.finish();
                return Unit.INSTANCE;
            default:
                DeviceInfoUi.altInstance.open(activity, Screen.WIDGET_SETTINGS);
                return Unit.INSTANCE;
        }
    }
}
