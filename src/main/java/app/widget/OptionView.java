package app.widget;

import android.content.Context;

/** The dynamic-colour screen's slider, which its toggles enable and disable: a SliderView. */
public class OptionView extends SliderView {
    /**
     * Range and step are passed to SliderView unchanged.
     */
    public OptionView(Context context, float min, float max, float step) {
        super(context, min, max, step);
    }
}
