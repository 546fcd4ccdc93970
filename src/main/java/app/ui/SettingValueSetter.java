package app.ui;

import app.controls.ValueSettingView;
import com.obrinor.AppSettingsActivity;
import com.obrinor.NotificationSettingsActivity;
import com.obrinor.WidgetSettingsActivity;

public final class SettingValueSetter implements z1.l_2 {

    public final int mode;

    public final ValueSettingView valueView;

    public SettingValueSetter(final ValueSettingView valueView, final int mode) {
        this.mode = mode;
        this.valueView = valueView;
    }

    @Override
    public final Object invoke(final Object o) {
        // Each mode sets the value view from the callback argument. Modes 0, 1 and 3, and any
        // unknown mode, expect an Integer.
        switch (mode) {
            case 0: {
                final int n = (Integer) o;
                final int i = AppSettingsActivity.initFlag;
                this.valueView.setCurrentValue(n);
                return n1.i.a;
            }
            case 1: {
                final int n = (Integer) o;
                final int j = NotificationSettingsActivity.initFlag;
                this.valueView.setCurrentValue(n);
                return n1.i.a;
            }
            case 2: {
                // Mode 2 expects a String. Float.parseFloat throws NumberFormatException on empty
                // or non-numeric text, so the value is left unchanged in that case.
                final String str = (String) o;
                final int k = NotificationSettingsActivity.initFlag;
                A1.j_2.e("text", str);
                this.valueView.setCurrentValue(Float.parseFloat(str));
                return n1.i.a;
            }
            case 3: {
                final int n = (Integer) o;
                final int i = WidgetSettingsActivity.initFlag;
                this.valueView.setCurrentValue(n);
                return n1.i.a;
            }

        }
        // Unlisted modes behave like mode 3.
        final int n = (Integer) o;
        final int i = WidgetSettingsActivity.initFlag;
        this.valueView.setCurrentValue(n);
        return n1.i.a;
    }
}
