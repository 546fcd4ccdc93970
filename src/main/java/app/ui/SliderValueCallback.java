package app.ui;

import android.widget.TextView;

import app.util.FormatUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * Forwards a gigabyte value from the slider or a text field to the label, the listener and the
 * callback held in the reference.
 */
public final class SliderValueCallback implements Function1 {
    // 0: value comes from the slider, anything else: typed text
    public final int kind;
    public final TextView label;
    public final Function1 onValueChanged;
    public final Ref.ObjectRef holder;

    public SliderValueCallback(TextView textView, Function1 function1, Ref.ObjectRef valueRef, int i) {
        this.kind = i;
        this.label = textView;
        this.onValueChanged = function1;
        this.holder = valueRef;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object o) {
        Unit unit = Unit.INSTANCE;
        Ref.ObjectRef holder = this.holder;
        Function1 onValueChanged = this.onValueChanged;
        TextView label = this.label;
        switch (kind) {
            case 0:
                {
                    Integer integer = (Integer) o;
                    int intValue = integer;
                    label.setText(FormatUtils.formatWithUnit(intValue, " GB"));
                    // The listener receives the value as a float and the held callback receives an
                    // int.
                    onValueChanged.invoke((float) intValue);
                    ((Function1) holder.element).invoke(integer);
                    return unit;
                }
            default:
                {
                    String text = (String) o;
                    // Text that is not a number throws NumberFormatException before the label is
                    // touched.
                    float parseFloat = Float.parseFloat(text);
                    // Truncation means the label and the held callback see 2 for "2.7", while the
                    // listener gets 2.7.
                    int intValue = (int) parseFloat;
                    label.setText(FormatUtils.formatWithUnit(intValue, " GB"));
                    onValueChanged.invoke(parseFloat);
                    ((Function1) holder.element).invoke(intValue);
                    return unit;
                }
        }
    }
}
