/*
 * Forwards a callback argument to a ValueSettingView, with the mode setting the argument's type.
 * Modes 0, 1, 3 and any value without a case take an Integer. Mode 2 takes text and sets it only
 * when it parses as a float.
 */
package app.ui;

import app.controls.ValueSettingView;
import com.obrinor.AppSettingsActivity;
import com.obrinor.NotificationSettingsActivity;
import com.obrinor.WidgetSettingsActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SettingValueSetter implements Function1 {

    public final int mode;

    public final ValueSettingView valueView;

    public SettingValueSetter(final ValueSettingView valueView, final int mode) {
        this.mode = mode;
        this.valueView = valueView;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (mode) {
            case 0: {
                // A null or non-Integer argument throws here, before the view is touched.
                final int n = (Integer) o;
                final int i = AppSettingsActivity.initFlag;
                this.valueView.setCurrentValue(n);
                return Unit.INSTANCE;
            }
            case 1: {
                final int n = (Integer) o;
                final int j = NotificationSettingsActivity.initFlag;
                this.valueView.setCurrentValue(n);
                return Unit.INSTANCE;
            }
            case 2: {
                final String str = (String) o;
                final int k = NotificationSettingsActivity.initFlag;
                // Null text throws here, so nothing is set.
                Intrinsics.checkNotNullParameter(str, "text");
                // Text that is not a number leaves the value unchanged: "2.5" sets 2.5f, while
                // "abc" returns at once.
                if (StringsKt.toFloatOrNull(str) == null) {
                    return Unit.INSTANCE;
                }
                this.valueView.setCurrentValue(Float.parseFloat(str));
                return Unit.INSTANCE;
            }
            case 3: {
                final int n = (Integer) o;
                final int i = WidgetSettingsActivity.initFlag;
                this.valueView.setCurrentValue(n);
                return Unit.INSTANCE;
            }

        }
        // Modes without a case get the same Integer handling as 0, 1 and 3.
        final int n = (Integer) o;
        final int i = WidgetSettingsActivity.initFlag;
        this.valueView.setCurrentValue(n);
        return Unit.INSTANCE;
    }
}
