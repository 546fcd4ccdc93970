/*
 * Checks text against an inclusive float range. It returns null when the text is valid and an
 * error message string otherwise.
 */
package app.ui;

import com.obrinor.NotificationSettingsActivity;

public final class RangeValidator implements kotlin.jvm.functions.Function1 {
   public final float min;
   public final float max;

   public RangeValidator(float min, float max) {
      this.min = min;
      this.max = max;
   }

   @Override
   public final Object invoke(Object o) {
      String text = (String) o;
      int marker = NotificationSettingsActivity.initMarker;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
      // Text that does not parse as a float returns the fixed message, not the range message.
      Float parsed = kotlin.text.StringsKt.toFloatOrNull(text);
      String error;
      if (parsed == null) {
         error = "请输入有效数字";
      } else {
         // Both bounds are inclusive. With min 1 and max 10, both 1 and 10 pass and 10.5 fails.
         // The message then reads "1.0-10.0", because floats are concatenated in their float form.
         float value = parsed;
         float min = this.min;
         float max = this.max;
         // null means the value is valid
         error = !(value < min) && !(parsed.floatValue() > max) ? null : "请输入 " + min + "-" + max + " 之间的值";
      }
      return error;
   }
}
