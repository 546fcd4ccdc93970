package app.core;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import N.X_2;
import kotlin.jvm.functions.Function0;

/**
 * Dialog that animates its content out before it is dismissed.
 */
public final class AnimatedDialog extends Dialog {

    /**
     * Invoked unconditionally from finishDismiss, after the base dismiss, so it must not be null.
     */
    public final Function0 onDismiss;
    /**
     * Stays true from the start of a close animation until finishDismiss. Being volatile, a
     * dismiss from another thread sees it.
     */
    public volatile boolean dismissing = false;

    public AnimatedDialog(Context context, Function0 onDismiss) {
        super(context, 2131755646);
        this.onDismiss = onDismiss;
    }

    /** Dismisses right away and then notifies the callback. */
    public final void finishDismiss() {
        dismissing = false;
        // Calls the base dismiss directly, because calling dismiss() here would re-enter the
        // animated path.
        super.dismiss();
        onDismiss.invoke();
    }

    @Override
    public final void dismiss() {
        // Ignore a second dismiss while the close animation runs
        if (dismissing) return;

        // No window: dismiss without animation
        if (getWindow() == null) {
            finishDismiss();
            return;
        }

        // Set before any animation starts, so dismiss calls made during the animation return
        // early.
        dismissing = true;

        // Passed to whichever close path runs below, and each path ends by invoking it once.
        final androidx.activity.d finish = new androidx.activity.d(3, this);

        Window window = getWindow();
        if (window == null) {
            finish.invoke();
            return;
        }

        // Switches off the window's own exit animation so that only the animation below plays.
        window.setWindowAnimations(0);

        View decorView = window.findViewById(android.R.id.content);

        // The blur-behind radius exists only from API 31, so only this path also animates dim and
        // blur from their current values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 原始状态抓取
            int originalBlur = window.getAttributes().getBlurBehindRadius();
            float originalDim = window.getAttributes().dimAmount;

            ValueAnimator closeAnimator = ValueAnimator.ofFloat(1f, 0f);
            closeAnimator.setDuration(350L);
            closeAnimator.setInterpolator(new AccelerateInterpolator(1.8f));

            closeAnimator.addUpdateListener(new DialogFadeListener(decorView, window, originalDim, originalBlur));

            closeAnimator.addListener(new X_2(window, 2, finish));
            closeAnimator.start();
        } else {
            // Fades to 0 and shrinks to 88 percent over 280 ms, with finish as the end action.
            if (decorView != null) {
                ViewPropertyAnimator anim = decorView.animate();
                if (anim != null) {
                    anim = anim.alpha(0f);
                    if (anim != null) {
                        anim = anim.scaleX(0.88f);
                        if (anim != null) {
                            anim = anim.scaleY(0.88f);
                            if (anim != null) {
                                anim = anim.setDuration(280L);
                                if (anim != null) {
                                    anim = anim.setInterpolator(new AccelerateInterpolator(1.8f));
                                    if (anim != null) {
                                        anim = anim.withEndAction(new B.a_2(21, finish));
                                        if (anim != null) {
                                            anim.start();
                                            return; // Animation started — endAction will call finish
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Fallback: if animation couldn't start, finish immediately
            finish.invoke();
        }
    }
}
