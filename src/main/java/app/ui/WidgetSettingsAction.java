package app.ui;

import com.obrinor.WidgetSettingsActivity;

import app.core.DeviceInfoUi;
import app.core.Screen;

public final class WidgetSettingsAction implements z1.a_2 {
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
                // Starts the system picker filtered to any image MIME type.
                activity.imagePickerLauncher.S("image/*");
                return n1.i.a;
            case 1:
                // Clearing only touches the pending values; nothing is persisted until the save
                // dialog confirms.
                activity.pendingBgImageUri = "";
                activity.pendingBgImageEnabled = false;
                activity.updateBackgroundPreview();
                return n1.i.a;
            case 2:
                activity.finish();
                return n1.i.a;
            default:
                DeviceInfoUi.altInstance.open(activity, Screen.WIDGET_SETTINGS);
                return n1.i.a;
        }
    }
}
