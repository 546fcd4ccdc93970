/*
 * Toggles a panel layout on click: a visible panel is animated hidden, and an invisible or gone
 * one is animated shown. A FocusInputAction holding the old visibility and the kind is passed
 * along to the animation.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.core.DeviceInfoUi;

public final class ToggleVisibilityListener implements View.OnClickListener {
    public final int kind;
    public final LinearLayout layout;

    public ToggleVisibilityListener(LinearLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        boolean isVisible = false;
        switch (kind) {
            case 0:
                // 0 is View.VISIBLE, so both INVISIBLE and GONE count as hidden and lead to
                // showing the panel.
                if (layout.getVisibility() == 0) {
                    isVisible = true;
                }
                DeviceInfoUi.animatePanelVisibility(layout, !isVisible, new FocusInputAction(isVisible, layout, 0));
                return;
            default:
                if (layout.getVisibility() == 0) {
                    isVisible = true;
                }
                DeviceInfoUi.animatePanelVisibility(layout, !isVisible, new FocusInputAction(isVisible, layout, 1));
                return;
        }
    }
}
