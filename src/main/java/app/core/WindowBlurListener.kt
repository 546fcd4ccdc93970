/*
 * Scales a window's blur-behind radius and dim amount by the animated progress. For example,
 * progress 0.5 with radius 40 and dim 0.6 gives radius 20 and dim 0.3.
 */
package app.core

import android.animation.ValueAnimator
import android.view.Window

internal class WindowBlurListener(
    private val window: Window,
    private val dimAmount: Float,
    private val blurRadius: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        val attrs = window.attributes
        attrs?.blurBehindRadius = (blurRadius * progress).toInt()
        window.attributes = attrs
        window.setDimAmount(dimAmount * progress)
    }
}
