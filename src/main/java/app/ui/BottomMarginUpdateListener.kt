package app.ui

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.obrinor.AlertHistoryActivity

/*
 * BottomMarginUpdateListener — 底部Margin属性动画监听器
 *
 * 用于 AlertHistoryActivity，控制 contentLayout 的
 * bottomMargin 的平滑过渡。
 *
 * 工作原理：
 * 1. onAnimationUpdate 中获取 ValueAnimator 的动画值
 * 2. 直接修改 MarginLayoutParams.bottomMargin
 * 3. 将更新后的布局参数重新赋值给 contentLayout
 *
 * @see ValueAnimator.AnimatorUpdateListener 属性动画回调接口
 */
class BottomMarginUpdateListener(
    private val layoutParams: ViewGroup.MarginLayoutParams,
    private val activity: AlertHistoryActivity
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * 动画更新回调 — 更新底部Margin并重新布局
     * @param animator ValueAnimator实例，包含当前动画值
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // This assumes the animator was built with integer values, since any other type makes the
        // cast throw.
        val height = animator.animatedValue as Int
        layoutParams.bottomMargin = height
        // Assigning layoutParams again, rather than only changing the field, is what makes
        // contentLayout lay out again on every frame.
        activity.contentLayout.layoutParams = layoutParams
    }
}
