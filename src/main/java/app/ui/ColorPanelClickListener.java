/*
 * Handles a tap on one entry of the colour picker dialog, identified by its index. Index -1
 * toggles the panel tagged custom_color_panel. When that panel opens, it clears the activity's
 * selection and redraws the panel with the three ints stored here. Any other index closes the
 * dialog. If that index differs from the current selection, it records it, refreshes the panels
 * and applies the theme through a ThemeApplyAction2 handed to DeviceInfoUi.captureScreenshot.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.obrinor.AppSettingsActivity;

import app.core.AnimatedDialog;
import app.core.DeviceInfoUi;

public final class ColorPanelClickListener implements View.OnClickListener {
    public final int variable;
    public final LinearLayout panel;
    public final AppSettingsActivity activity;
    public final AnimatedDialog dialog;
    public final int pWidth;
    public final int pHeight;
    public final int pPadding;

    public ColorPanelClickListener(int i, LinearLayout linearLayout, AppSettingsActivity appSettingsActivity, AnimatedDialog animatedDialog, int i2, int i3, int i4) {
        this.variable = i;
        this.panel = linearLayout;
        this.activity = appSettingsActivity;
        this.dialog = animatedDialog;
        this.pWidth = i2;
        this.pHeight = i3;
        this.pPadding = i4;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = AppSettingsActivity.REQUEST_CODE;
        int i2 = this.variable;
        AppSettingsActivity appSettingsActivity = this.activity;
        AnimatedDialog animatedDialog = this.dialog;
        if (i2 == -1) {
            View viewFindViewWithTag = this.panel.findViewWithTag("custom_color_panel");
            if (viewFindViewWithTag != null) {
                // Visibility 0 is VISIBLE and 8 is GONE, so each tap flips the panel between shown
                // and removed from the layout.
                viewFindViewWithTag.setVisibility(viewFindViewWithTag.getVisibility() == 0 ? 8 : 0);
            }
            // Closing the panel ends here and leaves the selection as it was.
            if (viewFindViewWithTag.getVisibility() != 0) {
                return;
            }
            appSettingsActivity.selectedIndex = -1;
            appSettingsActivity.refreshColorPanel(this.panel, animatedDialog, this.pWidth, this.pHeight, this.pPadding);
            return;
        }
        animatedDialog.dismiss();
        // Tapping the colour that is already selected only closes the dialog.
        if (appSettingsActivity.selectedIndex != i2 || i2 == -1) {
            appSettingsActivity.selectedIndex = i2;
            appSettingsActivity.refreshPanels();
            if (i2 != -1) {
                DeviceInfoUi.captureScreenshot(appSettingsActivity, new ThemeApplyAction2(appSettingsActivity, i2, 0));
            }
        }
    }
}
