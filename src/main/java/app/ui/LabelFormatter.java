/*
 * Formats a float slider value as a whole-number label on a TextView. The unit is picked by kind:
 * 0 appends seconds, 1 appends a percent sign, and any other kind appends minutes.
 */
package app.ui;

import android.widget.TextView;

import com.obrinor.AppSettingsActivity;
import com.obrinor.WidgetSettingsActivity;

public final class LabelFormatter implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final TextView label;

    public LabelFormatter(TextView textView, int kind) {
        this.kind = kind;
        this.label = textView;
    }

    @Override
    public final Object invoke(Object obj) {
        // Returns Unit, as a Kotlin Function1 with no result would.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        TextView textView = this.label;
        int kind = this.kind;
        // obj must be a Float, or a ClassCastException is thrown. The int cast truncates toward
        // zero, so 29.9 shows as 29 and -0.5 as 0.
        float value = (Float) obj;
        switch (kind) {
            case 0:
                final int stableApp = AppSettingsActivity.STABLE;
                textView.setText(((int) value) + " 秒");
                return unit;
            case 1:
                final int stablePercent = WidgetSettingsActivity.STABLE;
                textView.setText(((int) value) + "%");
                return unit;
            default:
                final int stableMinutes = WidgetSettingsActivity.STABLE;
                textView.setText(((int) value) + " 分钟");
                return unit;
        }
    }
}
