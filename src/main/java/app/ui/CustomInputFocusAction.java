/*
 * When isOther is false, focuses the custom value field on the notification settings screen, found
 * by its tag inside the given container. When isOther is true, or no view carries the tag, nothing
 * happens.
 */
package app.ui;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.obrinor.NotificationSettingsActivity;

public final class CustomInputFocusAction implements kotlin.jvm.functions.Function0 {
    public final boolean $isOther;
    public final LinearLayout $container;
    public final float $currentValue;
    public final float $minValue;
    public final float $optionValue;

    public CustomInputFocusAction(boolean isOther, LinearLayout container, float currentValue, float minValue, float optionValue) {
        this.$isOther = isOther;
        this.$container = container;
        this.$currentValue = currentValue;
        this.$minValue = minValue;
        this.$optionValue = optionValue;
    }

    @Override
    public final Object invoke() {
        int requestCode = NotificationSettingsActivity.REQUEST_CODE;
        if (!this.$isOther) {
            EditText editText = (EditText) this.$container.findViewWithTag("custom_input_field");
            if (editText != null) {
                // Pre-fill the custom field when the current value lies outside the preset range
                if (this.$currentValue > 0.0f && (this.$currentValue < this.$minValue || this.$currentValue > this.$optionValue)) {
                    editText.setText(String.valueOf((int) this.$currentValue));
                }
                editText.requestFocus();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
