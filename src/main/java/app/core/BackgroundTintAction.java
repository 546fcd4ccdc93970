/*
 * Tints a GradientDrawable handed to it as a one-argument callback with the stored color, keeping
 * the color's RGB and replacing its alpha.
 */
package app.core;

import android.graphics.drawable.GradientDrawable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BackgroundTintAction implements Function1 {
   public final int color;

   public BackgroundTintAction(int color) {
      this.color = color;
   }

   @Override
   public final Object invoke(Object obj) {
      // The cast throws ClassCastException for any argument that is not a GradientDrawable.
      GradientDrawable drawable = (GradientDrawable)obj;
      // Keeps the RGB part and applies a fixed translucent alpha
      drawable.setColor(this.color & 16777215 | 620756992);
      return Unit.INSTANCE;
   }
}
