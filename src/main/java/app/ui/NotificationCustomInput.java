/*
 * When the flag it was built with is false, it finds the field tagged custom_input_field in the
 * container, fills it with the value as an integer and focuses it. Otherwise it does nothing.
 */
package app.ui;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.obrinor.NotificationSettingsActivity;

public final class NotificationCustomInput implements kotlin.jvm.functions.Function0 {
   public final boolean enabled;
   public final LinearLayout container;
   public final float value;

   public NotificationCustomInput(boolean enabled, LinearLayout container, float value, float min, float max) {
      this.enabled = enabled;
      this.container = container;
      this.value = value;
   }

   @Override
   public final Object invoke() {
      int marker = NotificationSettingsActivity.initMarker;
      if (!enabled) {
         EditText input = (EditText) container.findViewWithTag("custom_input_field");
         if (input != null) {
            // The cast truncates toward zero, so 12.9 is shown as "12". If no tagged field exists,
            // nothing happens.
            input.setText(String.valueOf((int) value));
            input.requestFocus();
         }
      }
      return kotlin.Unit.INSTANCE;
   }
}
