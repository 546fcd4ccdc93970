/*
 * Focuses the custom value input field in the given container when the non-preset option is
 * chosen. Before that, it fills the field with the activity's stored customValue if that value
 * qualifies. With isPreset true it does nothing and just returns Unit.
 */
package app.ui;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.obrinor.AppSettingsActivity;

import app.functions.Callback;
import kotlin.Unit;

public final class CustomInputFocusAction2 implements Callback {
    public final boolean isPreset;
    public final LinearLayout container;
    public final AppSettingsActivity activity;

    public CustomInputFocusAction2(boolean z, LinearLayout linearLayout, AppSettingsActivity appSettingsActivity) {
        this.isPreset = z;
        this.container = linearLayout;
        this.activity = appSettingsActivity;
    }

    @Override // app.functions.Callback
    public final Object invoke() {
        int i = AppSettingsActivity.REQUEST_CODE;
        AppSettingsActivity appSettingsActivity = this.activity;
        if (!this.isPreset) {
            EditText editText = (EditText) this.container.findViewWithTag("custom_input_field");
            if (editText != null) {
                int i2 = appSettingsActivity.customValue;
                // Only a positive value outside 5 to 120 is written: 3 or 150 fill the field,
                // while 0, 5 or 120 leave its current text.
                if (i2 > 0 && (5 > i2 || i2 >= 121)) {
                    editText.setText(String.valueOf(i2));
                }
                editText.requestFocus();
            }
        }
        return Unit.INSTANCE;
    }
}
