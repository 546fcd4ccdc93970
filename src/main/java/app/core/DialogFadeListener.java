package app.core;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Fades the dialog content together with the window's blur and dim while the dialog closes. */
public final class DialogFadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final View decorView;
    public final Window window;
    public final float dimAmount;
    public final int blurRadius;

    public DialogFadeListener(View decorView, Window window, float dimAmount, int blurRadius) {
        this.decorView = decorView;
        this.window = window;
        this.dimAmount = dimAmount;
        this.blurRadius = blurRadius;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value drives both the alpha and the scale of blur and dim: 1 keeps them
        // full, 0 removes them.
        float progress = (Float) animation.getAnimatedValue();
        // Only decorView may be null; the window is used unchecked.
        if (decorView != null) {
            decorView.setAlpha(progress);
        }
        WindowManager.LayoutParams attrs = window.getAttributes();
        // For example, radius 40 at progress 0.5 gives 20. The cast truncates toward zero.
        attrs.setBlurBehindRadius((int) (blurRadius * progress));
        // The blur change takes effect only once the attributes are set back.
        window.setAttributes(attrs);
        window.setDimAmount(dimAmount * progress);
    }
}
