/*
 * Reset callback for the dynamic colour screen. When the shared clickEnabled flag is set it first
 * clicks the target view. It then sets every slider back to the default stored at the same index
 * in values, and writes fixed defaults into five shared FloatRef holders that other closures read.
 * All state is held in references passed in at construction, so the effects are visible to every
 * holder of those references.
 */
package app.ui;

import android.view.View;

import com.obrinor.WidgetDynamicColorActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import app.functions.Callback;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Ref.BooleanRef;
import app.widget.SliderView;

import java.util.Iterator;
import java.util.List;

public final class DynamicColorResetAction implements Callback {
    public final BooleanRef clickEnabled;
    /**
     * Pairs whose second element is a SliderView; values must have at least as many entries, or
     * the loop throws IndexOutOfBoundsException.
     */
    public final List sliders;
    public final FloatRef slider1;
    public final FloatRef slider2;
    public final FloatRef slider3;
    public final FloatRef slider4;
    public final FloatRef slider5;
    public final View target;
    public final List values;

    public DynamicColorResetAction(BooleanRef clickEnabled, View target, List sliders, FloatRef slider1, FloatRef slider2, FloatRef slider3, FloatRef slider4, FloatRef slider5, List values) {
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
        // The flag is a shared BooleanRef, so its current value at call time decides whether the
        // click happens.
        if (this.clickEnabled.element) {
            this.target.performClick();
        }
        // Put every slider back to the default value at the same index
        Iterator it = this.sliders.iterator();
        int index = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int nextIndex = index + 1;
            // Index overflow guard; it only throws if the list has more than Integer.MAX_VALUE
            // entries.
            if (index < 0) {
                CollectionsKt.throwCountOverflow();
                throw null;
            }
            ((SliderView) ((Pair) next).getSecond()).setCurrentValue(((Number) this.values.get(index)).floatValue());
            index = nextIndex;
        }
        // These defaults are hard-coded and set independently of the values list.
        this.slider1.element = 97.0f;
        this.slider2.element = 12.0f;
        this.slider3.element = 8.0f;
        this.slider4.element = 90.0f;
        this.slider5.element = 100.0f;
        return Unit.INSTANCE;
    }
}
