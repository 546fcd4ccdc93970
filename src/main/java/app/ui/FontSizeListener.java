/*
 * Receives a new font size as a Float and stores it in a shared FloatRef, where other code holding
 * the same reference can read it later. It then rewrites a label to show the size, and every kind
 * does this the same way.
 */
package app.ui;

import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Ref.FloatRef;

public final class FontSizeListener implements Function1 {

    public final FloatRef $this_apply;
    public final int kind;
    public final TextView $sizeLabel;

    @Override
    public final Object invoke(Object obj) {
        int id = this.kind;
        FloatRef fontSize = this.$this_apply;
        Unit unit = Unit.INSTANCE;
        TextView label_current = this.$sizeLabel;
        // A non-Float argument fails here with a ClassCastException, and a null argument fails on
        // unboxing with a NullPointerException.
        float size = ((Float) obj).floatValue();
        String str;
        switch (id) {
            case 0:
                fontSize.element = size;
                StringBuilder stringbuilder_local = new StringBuilder("字体大小: ");
                str = "sp";
                // The label shows the size truncated to a whole number followed by sp, so 14.7 is
                // shown as 字体大小: 14sp. The FloatRef still keeps the full 14.7.
                stringbuilder_local.append((int) size);
                stringbuilder_local.append(str);
                label_current.setText(stringbuilder_local.toString());
                break;
            default:
                fontSize.element = size;
                StringBuilder stringbuilder_local2 = new StringBuilder("字体大小: ");
                str = "sp";
                stringbuilder_local2.append((int) size);
                stringbuilder_local2.append(str);
                label_current.setText(stringbuilder_local2.toString());
                break;
        }
        return unit;
    }

    public FontSizeListener(FloatRef settings_appearance, TextView label_current, int id) {
        super();
        this.kind = id;
        this.$this_apply = settings_appearance;
        this.$sizeLabel = label_current;
    }
}
