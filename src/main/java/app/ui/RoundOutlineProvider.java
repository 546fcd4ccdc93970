package app.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Gives a view an outline with rounded corners of the given radius in pixels. */
public final class RoundOutlineProvider extends ViewOutlineProvider {
   public final float radius;

   public RoundOutlineProvider(float radius) {
      this.radius = radius;
   }

   @Override
   public void getOutline(View view, Outline outline) {
      // The outline covers the whole view at its current size, with corners rounded by radius
      // pixels.
      outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
   }
}
