/*
 * Gives a view press feedback and click handling from raw touch events. On press the view shrinks
 * and its GradientDrawable background, if any, takes the pressed color. On release or cancel the
 * view scales back and the background is set to transparent. A release inside the view's bounds
 * also plays the click sound and calls the callback.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import kotlin.jvm.functions.Function0;

public final class PressFeedbackListener implements View.OnTouchListener {
   public final int pressedColor;
   public final Function0 onClick;

   public PressFeedbackListener(int pressedColor, Function0 onClick) {
      this.pressedColor = pressedColor;
      this.onClick = onClick;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      Drawable background;
      GradientDrawable drawable;
      // 0, 1 and 3 are MotionEvent's DOWN, UP and CANCEL actions. Moves and other actions change
      // nothing.
      switch(event.getAction()) {
      case 0:
         // Shrinks to 85% over 50 ms. Release and cancel restore full size over 120 ms.
         view.animate().scaleX(0.85F).scaleY(0.85F).setDuration(50L).start();
         background = view.getBackground();
         // Backgrounds that are not a GradientDrawable are left untouched, and only the scale
         // changes.
         if (background instanceof GradientDrawable) {
            drawable = (GradientDrawable)background;
         } else {
            drawable = null;
         }

         if (drawable != null) {
            drawable.setColor(this.pressedColor);
         }
         break;
      case 1:
         view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(120L).start();
         background = view.getBackground();
         if (background instanceof GradientDrawable) {
            drawable = (GradientDrawable)background;
         } else {
            drawable = null;
         }

         if (drawable != null) {
            drawable.setColor(0);
         }

         // Only counts as a click when released inside the view
         if (event.getX() >= 0.0F && event.getX() <= (float)view.getWidth() && event.getY() >= 0.0F && event.getY() <= (float)view.getHeight()) {
            view.playSoundEffect(0);
            this.onClick.invoke();
         }
         break;
      case 3:
         view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(120L).start();
         background = view.getBackground();
         if (background instanceof GradientDrawable) {
            drawable = (GradientDrawable)background;
         } else {
            drawable = null;
         }

         if (drawable != null) {
            drawable.setColor(0);
         }
      // Cancel falls through to break, so it never fires the callback.
      default:
         break;
      }

      // Returning true consumes every event, so the view's own touch handling does not run and
      // clicks reach only the callback.
      return true;
   }
}
