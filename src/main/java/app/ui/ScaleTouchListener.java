/*
 * Gives a view press feedback by animating its scale. ACTION_DOWN shrinks it to 92% in 100 ms, and
 * ACTION_UP springs it back to 100% over 250 ms with the overshoot interpolator. ACTION_CANCEL
 * returns it to 100% over 150 ms without overshoot. The two ObjectRef holders keep the latest
 * press and release animator sets so each new event can cancel them. Mode 0 only animates; any
 * other mode also calls performClick when the finger lifts inside the view's bounds.
 */
package app.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import kotlin.jvm.internal.Ref;

public final class ScaleTouchListener implements View.OnTouchListener {
    /**
     * 0 animates only; any other value also turns a release inside the view into a click.
     */
    public final int mode;
    /**
     * element holds the AnimatorSet started on the latest ACTION_DOWN, or null before the first
     * press.
     */
    public final Ref.ObjectRef pressedHolder;
    /**
     * element holds the AnimatorSet started on the latest ACTION_UP or ACTION_CANCEL, or null
     * before the first release.
     */
    public final Ref.ObjectRef releasedHolder;
    public final OvershootInterpolator overshootInterpolator;

    public ScaleTouchListener(Ref.ObjectRef pressedHolder, Ref.ObjectRef releasedHolder, OvershootInterpolator overshootInterpolator, int mode) {
        this.mode = mode;
        this.pressedHolder = pressedHolder;
        this.releasedHolder = releasedHolder;
        this.overshootInterpolator = overshootInterpolator;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                switch (event.getAction()) {
                    // Action 0 is ACTION_DOWN. Both running sets are cancelled first, so a new
                    // press does not compete with a release spring that is still running.
                    case 0:
                        AnimatorSet pr0 = (AnimatorSet) pressedHolder.element;
                        if (pr0 != null) {
                            pr0.cancel();
                        }
                        AnimatorSet rel0 = (AnimatorSet) releasedHolder.element;
                        if (rel0 != null) {
                            rel0.cancel();
                        }
                        AnimatorSet set = new AnimatorSet();
                        // ofFloat with a single value animates from the view's current scale. A
                        // press that interrupts a release therefore starts from wherever the view
                        // stopped, not from 1.0.
                        float[] pressedScale = new float[1];
                        pressedScale[0] = 0.92f;
                        float[] pressedScaleY = new float[1];
                        pressedScaleY[0] = 0.92f;
                        set.setDuration(100).playTogether(ObjectAnimator.ofFloat(v, "scaleX", pressedScale), ObjectAnimator.ofFloat(v, "scaleY", pressedScaleY));
                        set.start();
                        pressedHolder.element = set;
                        return true;
                    // Action 1 is ACTION_UP. Only the press set is cancelled, because the new
                    // release set replaces the old one in the holder.
                    case 1:
                        AnimatorSet pr1 = (AnimatorSet) pressedHolder.element;
                        if (pr1 != null) {
                            pr1.cancel();
                        }
                        AnimatorSet relSet = new AnimatorSet();
                        float[] relX = new float[1];
                        relX[0] = 1.0f;
                        float[] relY = new float[1];
                        relY[0] = 1.0f;
                        relSet.setDuration(250L).playTogether(ObjectAnimator.ofFloat(v, "scaleX", relX), ObjectAnimator.ofFloat(v, "scaleY", relY));
                        // Overshoot carries the scale slightly past 1.0 before it settles back,
                        // which gives the spring effect.
                        relSet.setInterpolator(overshootInterpolator);
                        relSet.start();
                        releasedHolder.element = relSet;
                        return true;
                    // Action 3 is ACTION_CANCEL. The view returns to full size faster than on
                    // release and without overshoot.
                    case 3:
                        AnimatorSet pr4 = (AnimatorSet) pressedHolder.element;
                        if (pr4 != null) {
                            pr4.cancel();
                        }
                        AnimatorSet cancelSet = new AnimatorSet();
                        float[] cancelX = new float[1];
                        cancelX[0] = 1.0f;
                        float[] cancelY = new float[1];
                        cancelY[0] = 1.0f;
                        cancelSet.setDuration(150).playTogether(ObjectAnimator.ofFloat(v, "scaleX", cancelX), ObjectAnimator.ofFloat(v, "scaleY", cancelY));
                        cancelSet.start();
                        releasedHolder.element = cancelSet;
                        return true;
                }
                // Other actions, such as ACTION_MOVE, leave the inner switch and are still
                // consumed by the final return.
                break;
            default:
                switch (event.getAction()) {
                    case 0:
                        AnimatorSet pr = (AnimatorSet) pressedHolder.element;
                        if (pr != null) {
                            pr.cancel();
                        }
                        AnimatorSet rel = (AnimatorSet) releasedHolder.element;
                        if (rel != null) {
                            rel.cancel();
                        }
                        AnimatorSet set = new AnimatorSet();
                        float[] pressedScale = new float[1];
                        pressedScale[0] = 0.92f;
                        float[] pressedScaleY = new float[1];
                        pressedScaleY[0] = 0.92f;
                        set.setDuration(100).playTogether(ObjectAnimator.ofFloat(v, "scaleX", pressedScale), ObjectAnimator.ofFloat(v, "scaleY", pressedScaleY));
                        set.start();
                        pressedHolder.element = set;
                        return true;
                    case 1:
                        AnimatorSet pr2 = (AnimatorSet) pressedHolder.element;
                        if (pr2 != null) {
                            pr2.cancel();
                        }
                        AnimatorSet relSet = new AnimatorSet();
                        float[] relX = new float[1];
                        relX[0] = 1.0f;
                        float[] relY = new float[1];
                        relY[0] = 1.0f;
                        relSet.setDuration(250L).playTogether(ObjectAnimator.ofFloat(v, "scaleX", relX), ObjectAnimator.ofFloat(v, "scaleY", relY));
                        relSet.setInterpolator(overshootInterpolator);
                        relSet.start();
                        releasedHolder.element = relSet;
                        // Only count it as a click when the finger is lifted inside the view
                        if (event.getX() < 0.0f || event.getX() > (float) v.getWidth() || event.getY() < 0.0f || event.getY() > (float) v.getHeight()) {
                            return true;
                        }
                        // Returning true for ACTION_DOWN keeps the view's own touch handling from
                        // running, so the click has to be raised here.
                        v.performClick();
                        return true;
                    case 3:
                        AnimatorSet pr3 = (AnimatorSet) pressedHolder.element;
                        if (pr3 != null) {
                            pr3.cancel();
                        }
                        AnimatorSet relSet2 = new AnimatorSet();
                        float[] relX2 = new float[1];
                        relX2[0] = 1.0f;
                        float[] relY2 = new float[1];
                        relY2[0] = 1.0f;
                        relSet2.setDuration(150).playTogether(ObjectAnimator.ofFloat(v, "scaleX", relX2), ObjectAnimator.ofFloat(v, "scaleY", relY2));
                        relSet2.start();
                        releasedHolder.element = relSet2;
                        return true;
                }
                break;
        }
        // Actions other than down, up and cancel are consumed without starting any animation.
        return true;
    }
}
