/*
 * Callback that stores each Float it receives into a shared FloatRef. Every kind value, 0 through
 * 3 and any other, performs the same write, so the result does not depend on kind. When the
 * callback is called repeatedly, the last write wins.
 */
package app.ui;

import com.obrinor.WidgetDynamicColorActivity;

import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FloatFieldSetter implements Function1 {
    public final int kind;
    public final FloatRef ref;

    public FloatFieldSetter(FloatRef ref, int kind) {
        this.kind = kind;
        this.ref = ref;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        FloatRef floatRef = this.ref;
        int i = this.kind;
        // A null or non-Float argument throws on unboxing. The value is kept as a float here with
        // no rounding.
        float f = (Float) obj;
        switch (i) {
            case 0:
                int i2 = WidgetDynamicColorActivity.staticFlag;
                floatRef.element = f;
                return unit;
            case 1:
                int i3 = WidgetDynamicColorActivity.staticFlag;
                floatRef.element = f;
                return unit;
            case 2:
                int i4 = WidgetDynamicColorActivity.staticFlag;
                floatRef.element = f;
                return unit;
            case 3:
                int i5 = WidgetDynamicColorActivity.staticFlag;
                floatRef.element = f;
                return unit;
            default:
                int i6 = WidgetDynamicColorActivity.staticFlag;
                floatRef.element = f;
                return unit;
        }
    }
}
