package app.ui;

import android.view.View;

import com.obrinor.WidgetDynamicColorActivity;

import app.base.ValuePair;
import app.base.VoidResult;
import app.collections.CollectionUtils;
import app.functions.Callback;
import app.lang.FontSizeHolder;
import app.lang.ToggleState;
import app.widget.SliderView;

import java.util.Iterator;
import java.util.List;

/**
 * Reset handler for the dynamic color sliders: clicks target when enabled, restores slider
 * defaults and the held values.
 */
public final class DynamicColorResetAction implements Callback {
    public final ToggleState clickEnabled;
    public final List sliders;
    public final FontSizeHolder slider1;
    public final FontSizeHolder slider2;
    public final FontSizeHolder slider3;
    public final FontSizeHolder slider4;
    public final FontSizeHolder slider5;
    public final View target;
    public final List values;

    public DynamicColorResetAction(ToggleState clickEnabled, View target, List sliders, FontSizeHolder slider1, FontSizeHolder slider2, FontSizeHolder slider3, FontSizeHolder slider4, FontSizeHolder slider5, List values) {
        this.clickEnabled = clickEnabled;
        this.target = target;
        this.sliders = sliders;
        this.slider1 = slider1;
        this.slider2 = slider2;
        this.slider3 = slider3;
        this.slider4 = slider4;
        this.slider5 = slider5;
        this.values = values;
    }

    @Override
    public final Object invoke() {
        int i = WidgetDynamicColorActivity.CLASS_INIT;
        if (this.clickEnabled.element) {
            this.target.performClick();
        }
        // Put every slider back to the default value at the same index
        Iterator it = this.sliders.iterator();
        int index = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int nextIndex = index + 1;
            // Catches int overflow of the index on an oversized list.
            if (index < 0) {
                CollectionUtils.throwCountOverflow();
                throw null;
            }
            ((SliderView) ((ValuePair) next).second).setCurrentValue(((Number) this.values.get(index)).floatValue());
            index = nextIndex;
        }
        // Holders are reset separately from the slider views, so both must be changed together
        // when a default changes.
        this.slider1.element = 97.0f;
        this.slider2.element = 12.0f;
        this.slider3.element = 8.0f;
        this.slider4.element = 90.0f;
        this.slider5.element = 100.0f;
        return VoidResult.INSTANCE;
    }
}
