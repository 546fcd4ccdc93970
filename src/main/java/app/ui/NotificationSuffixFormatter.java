/*
 * Formats a number as text with a fixed suffix appended. Kind 1 expects an Integer; every other
 * kind expects a Float and drops its fraction.
 */
package app.ui;

import com.obrinor.NotificationSettingsActivity;
import com.obrinor.WidgetDynamicColorActivity;

public final class NotificationSuffixFormatter implements kotlin.jvm.functions.Function1 {
   public final int kind;
   public final String suffix;

   public NotificationSuffixFormatter(int kind, String suffix) {
      this.kind = kind;
      this.suffix = suffix;
   }

   @Override
   public final Object invoke(Object o) {
      String suffix = this.suffix;
      switch (this.kind) {
      case 0: {
         float value = (Float) o;
         int marker = NotificationSettingsActivity.initMarker;
         // The cast truncates, so 7.8f with the suffix " s" gives "7 s", not "8 s".
         return (int) value + suffix;
      }
      case 1: {
         int value = (Integer) o;
         int marker = NotificationSettingsActivity.initMarker;
         return value + suffix;
      }
      default: {
         float value = (Float) o;
         int marker = WidgetDynamicColorActivity.initMarker;
         // Same formatting as kind 0. For example, -2.5f becomes "-2" plus the suffix, because the
         // cast truncates toward zero.
         return (int) value + suffix;
      }
      }
   }
}
