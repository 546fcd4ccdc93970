/*
 * Handles a tap on one entry of the widget color dialog. Index -1 shows or hides the custom color
 * panel inside the dialog; any other index selects that preset widget color theme. Picking a
 * preset while dynamic color is on goes through a confirmation instead of being saved directly.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.obrinor.WidgetSettingsActivity;

import app.core.AnimatedDialog;
import app.core.DeviceInfoUi;
import app.core.Prefs;

public final class ColorOptionClickListener2 implements View.OnClickListener {

    /**
     * -1 stands for the custom entry; any other value is stored as widgetColorTheme.
     */
    public final int colorIndex;
    public final LinearLayout container;
    public final WidgetSettingsActivity activity;
    public final AnimatedDialog dialog;

    public ColorOptionClickListener2(
            int colorIndex,
            LinearLayout customPanel,
            WidgetSettingsActivity activity,
            AnimatedDialog dialog) {
        this.colorIndex = colorIndex;
        this.container = customPanel;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int ignored = WidgetSettingsActivity.INIT_GUARD;

        if (colorIndex == -1) {
            // Toggle the custom color panel visibility
            View panel = container.findViewWithTag("custom_widget_color_panel");
            if (panel != null) {
                // The panel is found by its tag inside the container; if it is absent, the tap has
                // no effect.
                panel.setVisibility(panel.getVisibility() == View.VISIBLE
                        ? View.GONE
                        : View.VISIBLE);
            }
        } else {
            if (!activity.isDynamicColorEnabled()) {
                // The field and the stored setting are both updated before the summary and preview
                // refresh, and the dialog closes last.
                activity.widgetColorTheme = colorIndex;
                Prefs prefs = Prefs.instance;
                Prefs.setWidgetColorTheme(activity, colorIndex);
                activity.updateColorThemeSummary();
                activity.refreshPreview();
                dialog.dismiss();
            } else {
                // Widget is in dynamic mode, need to confirm before overriding
                dialog.dismiss();
                // The message says that changing widget colors manually turns off dynamic color.
                // ThemeApplyAction2 with this index and mode 1 is what confirming runs.
                DeviceInfoUi.instance.showConfirmDialog(
                        activity,
                        "互斥提醒",
                        "手动修改小组件配色将自动关闭「动态配色」，配色将恢复为手动设置。",
                        "继续修改",
                        "取消",
                        new ThemeApplyAction2(activity, colorIndex, 1));
            }
        }
    }
}
