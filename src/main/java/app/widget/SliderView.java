package app.widget;

import android.content.Context;
import app.controls.ValueSettingView;

/** The widget settings' slider: a ValueSettingView. */
public class SliderView extends ValueSettingView {
    /**
     * Range and step go straight to ValueSettingView; nothing is clamped here.
     */
    public SliderView(Context context, float min, float max, float step) {
        super(context, min, max, step);
    }
}
