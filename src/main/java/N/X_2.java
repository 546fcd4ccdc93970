package N;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.Window;
import kotlin.jvm.functions.Function0;

/**
 * Animator listener by kind. Kind 2 runs the finish action when the dialog's close
 * animation ends.
 */
public final class X_2 extends AnimatorListenerAdapter {
    public final Window window;
    public final int kind;
    public final Function0 finish;

    public X_2(Window window, int kind, Function0 finish) {
        this.window = window;
        this.kind = kind;
        this.finish = finish;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Only a default branch, so every kind calls finish. Android animators also call
        // onAnimationEnd after a cancel, so finish runs then too.
        switch (this.kind) {
            default:
                this.finish.invoke();
                return;
        }
    }
}
