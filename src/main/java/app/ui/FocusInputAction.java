/*
 * When invoked, focuses the EditText tagged "custom_input_field" inside the stored layout, unless
 * focusOnly is true, in which case it returns without doing anything. Mode 0 and every other mode
 * behave the same; mode 0 only also reads WidgetSettingsActivity.initFlag.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obrinor.WidgetSettingsActivity;

public final class FocusInputAction implements kotlin.jvm.functions.Function0
{
    public final int mode;

    public final boolean focusOnly;

    public final LinearLayout layout;

    public FocusInputAction(boolean focusOnly, LinearLayout layout, int mode)
    {
        this.mode = mode;
        this.focusOnly = focusOnly;
        this.layout = layout;
    }

    @Override
    public final Object invoke()
    {

        switch (mode) {
            case 0:
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
            int i = WidgetSettingsActivity.initFlag;
            // A true flag returns at once, so nothing is searched or focused.
            if (focusOnly)
            {
                return unit;
            }
            // findViewWithTag searches the layout and its descendants. A match that is not an
            // EditText throws ClassCastException, and no match leaves focus where it was.
            EditText editText = (EditText) layout.findViewWithTag("custom_input_field");
            if (editText != null)
            {
                editText.requestFocus();
            }
            return unit;

            default:
            kotlin.Unit unit1 = kotlin.Unit.INSTANCE;
            int i1 = WidgetSettingsActivity.initFlag;
            if (focusOnly)
            {
                return unit1;
            }
            EditText editText1 = (EditText) layout.findViewWithTag("custom_input_field");
            if (editText1 != null)
            {
                editText1.requestFocus();
            }
            return unit1;
        }
    }
}
