/*
 * Animator listener that sets a TextView's text color to a fixed target when an animation ends.
 * The view therefore finishes on the target color, whatever value the animation last applied.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

public final class TextColorAnimatorListener extends AnimatorListenerAdapter {
    public final int targetColor;
    public final TextView textView;

    public TextColorAnimatorListener(TextView textView, int targetColor) {
        this.targetColor = targetColor;
        this.textView = textView;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        // Android also calls this after a cancel, so a cancelled animation still lands on the
        // target color.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
        this.textView.setTextColor(this.targetColor);
    }
}
