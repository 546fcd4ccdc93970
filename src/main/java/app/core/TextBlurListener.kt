/*
 * Animator update listener that blurs a TextView by the animated float radius. It clears the
 * effect once the radius falls to 0.1 or below.
 */
package app.core

import android.animation.ValueAnimator
import android.graphics.RenderEffect
import android.graphics.Shader
import android.widget.TextView

internal class TextBlurListener(
    private val textView: TextView,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Both branches do the same work, so the mode value does not change the result.
        when (mode) {
            0 -> {
                val blur = animation.animatedValue as Float
                // A radius of 0.1 or less clears the effect instead of applying a near-invisible
                // blur, so an animation ending at 0f leaves the text sharp.
                if (blur > 0.1f) {
                    textView.setRenderEffect(
                        RenderEffect.createBlurEffect(blur, blur, Shader.TileMode.DECAL)
                    )
                } else {
                    ViewEffects.clearRenderEffect(textView)
                }
            }
            else -> {
                val blur = animation.animatedValue as Float
                if (blur > 0.1f) {
                    textView.setRenderEffect(
                        RenderEffect.createBlurEffect(blur, blur, Shader.TileMode.DECAL)
                    )
                } else {
                    ViewEffects.clearRenderEffect(textView)
                }
            }
        }
    }
}
