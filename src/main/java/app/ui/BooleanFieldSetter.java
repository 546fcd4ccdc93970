/*
 * Callback that stores each Boolean it receives into a shared BooleanRef, so any holder of the
 * same ref later reads the latest choice. Both kind values do the same write.
 */
package app.ui;

import com.obrinor.WidgetSettingsActivity;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanFieldSetter implements Function1 {
    public final int kind;
    public final BooleanRef ref;

    public BooleanFieldSetter(BooleanRef ref, int kind) {
        this.kind = kind;
        this.ref = ref;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        BooleanRef booleanRef = this.ref;
        int i = this.kind;
        // Unboxing means a null or non-Boolean argument throws instead of being stored.
        boolean z = (Boolean) obj;
        switch (i) {
            case 0:
                int i2 = WidgetSettingsActivity.staticFlag;
                booleanRef.element = z;
                return unit;
            default:
                int i3 = WidgetSettingsActivity.staticFlag;
                booleanRef.element = z;
                return unit;
        }
    }
}
