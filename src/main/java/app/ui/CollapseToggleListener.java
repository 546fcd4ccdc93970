package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.core.DeviceInfoUi;

/**
 * Toggles a panel with an animation. The three floats and the pre-click visibility are passed on
 * to the action run by the animation.
 */
public final class CollapseToggleListener implements View.OnClickListener {
    public final int kind;
    public final LinearLayout layout;
    public final float startValue;
    public final float midValue;
    public final float endValue;

    public CollapseToggleListener(LinearLayout linearLayout, float f, float f2, float f3, int i) {
        this.kind = i;
        this.layout = linearLayout;
        this.startValue = f;
        this.midValue = f2;
        this.endValue = f3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LinearLayout layout = this.layout;
                // 0 is View.VISIBLE; the state is read before animating, so the action gets the
                // state that held before the click.
                boolean z = layout.getVisibility() == 0;
                DeviceInfoUi.animatePanelVisibility(layout, !z, new NotificationCustomInput(z, layout, this.startValue, this.midValue, this.endValue));
                return;
            default:
                LinearLayout layout2 = this.layout;
                boolean z2 = layout2.getVisibility() == 0;
                DeviceInfoUi.animatePanelVisibility(layout2, !z2, new CustomInputFocusAction(z2, layout2, this.startValue, this.midValue, this.endValue));
                return;
        }
    }
}
