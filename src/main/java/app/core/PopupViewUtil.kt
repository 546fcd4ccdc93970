package app.core

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

/**
 * Top-of-screen popup messages and small view helpers shared by the screens.
 *
 * A popup is a rounded card added to the activity's decor view that slides in from the top and
 * leaves by itself after a while; only one is on screen at a time (currentView). The trailing Int
 * of the show functions is the default mask the callers pass; it changes nothing.
 */
object PopupViewUtil {

    private const val SHOW_MILLIS = 2500L

    @JvmField
    var currentView: View? = null

    @JvmStatic
    fun dismissCurrent() {
        // Clearing currentView before removal means a pending auto-hide for this card sees it is
        // no longer current and does nothing.
        val view = currentView ?: return
        currentView = null
        (view.parent as? ViewGroup)?.removeView(view)
    }

    @JvmStatic
    fun showToastDefault(
        context: Context,
        level: LogLevel,
        message: String,
        description: String? = null,
        defaultMask: Int = 0,
    ) {
        val activity = context as? Activity
        val root = activity?.window?.decorView as? ViewGroup
        // With no live activity window, e.g. an application context, it falls back to a system
        // Toast with the description on a second line.
        if (activity == null || root == null || activity.isFinishing) {
            val text = if (description.isNullOrEmpty()) message else "$message\n$description"
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            return
        }
        // Removes any popup still on screen first, so at most one card is shown.
        dismissCurrent()
        val dp = activity.resources.displayMetrics.density
        val markColor = when (level) {
            LogLevel.SUCCESS -> 0xFF34C759.toInt()
            LogLevel.WARNING -> 0xFFFF9500.toInt()
            // INFO follows the theme accent, while SUCCESS and WARNING use fixed colours.
            LogLevel.INFO -> ThemeColors.accent(activity)
        }

        val card = LinearLayout(activity)
        card.orientation = LinearLayout.HORIZONTAL
        card.gravity = Gravity.CENTER_VERTICAL
        card.setPadding((20 * dp).toInt(), (12 * dp).toInt(), (20 * dp).toInt(), (12 * dp).toInt())
        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        background.setColor(ThemeColors.surfaceColor(activity))
        background.cornerRadius = 14 * dp
        // The border is white at alpha 0x50 on dark themes and black at alpha 0x28 on light ones.
        background.setStroke(dp.toInt(), if (ThemeColors.isDark(activity)) 0x50FFFFFF else 0x28000000)
        card.background = background
        card.elevation = 16f

        val mark = TextView(activity)
        mark.text = when (level) {
            LogLevel.SUCCESS -> "✓"
            LogLevel.WARNING -> "!"
            LogLevel.INFO -> "i"
        }
        mark.setTextColor(Color.WHITE)
        mark.textSize = 12f
        mark.typeface = Typeface.DEFAULT_BOLD
        mark.gravity = Gravity.CENTER
        val markBackground = GradientDrawable()
        markBackground.shape = GradientDrawable.OVAL
        markBackground.setColor(markColor)
        mark.background = markBackground
        val markParams = LinearLayout.LayoutParams((20 * dp).toInt(), (20 * dp).toInt())
        markParams.marginEnd = (10 * dp).toInt()
        card.addView(mark, markParams)

        val texts = LinearLayout(activity)
        texts.orientation = LinearLayout.VERTICAL
        val title = TextView(activity)
        title.text = message
        title.textSize = 14f
        title.setTextColor(ThemeColors.textColor(activity))
        texts.addView(title)
        if (!description.isNullOrEmpty()) {
            val detail = TextView(activity)
            detail.text = description
            detail.textSize = 12f
            detail.setTextColor(ThemeColors.secondaryTextColor(activity))
            texts.addView(detail)
        }
        card.addView(texts)

        // The card may take at most 82% of the screen width, e.g. 885 px on a 1080 px screen.
        val maxWidth = (0.82f * activity.resources.displayMetrics.widthPixels).toInt()
        // The card is measured before it is added, because its measured height sets the off-screen
        // start position below.
        card.measure(
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // minOf keeps the width within maxWidth even if a child reports a wider measurement.
        val params = FrameLayout.LayoutParams(minOf(card.measuredWidth, maxWidth), ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        root.addView(card, params)
        currentView = card

        val topOffset = 48 * dp
        // The card starts its own height plus 88 dp above the final spot, then overshoots into
        // place 48 dp from the top.
        card.translationY = -card.measuredHeight - topOffset - 40 * dp
        card.alpha = 0f
        card.animate().translationY(topOffset).alpha(1f).setDuration(600L)
            .setInterpolator(OvershootInterpolator(1.25f)).start()
        // After SHOW_MILLIS the card leaves only if it is still current; a newer popup or
        // dismissCurrent will already have removed it.
        card.postDelayed({
            if (currentView === card) {
                card.animate().translationY(-card.height.toFloat()).alpha(0f).setDuration(250L)
                    .setInterpolator(AccelerateInterpolator())
                    .withEndAction {
                        // Clears currentView only if it still points here, so a popup shown during
                        // this 250 ms exit stays tracked.
                        if (currentView === card) currentView = null
                        (card.parent as? ViewGroup)?.removeView(card)
                    }.start()
            }
        }, SHOW_MILLIS)
    }

    /**
     * show, showMessage and showToastForContext behave the same; defaultMask is never passed on.
     */
    @JvmStatic
    fun show(context: Context, level: LogLevel, message: String, description: String? = null, defaultMask: Int = 0) =
        showToastDefault(context, level, message, description)

    @JvmStatic
    fun showMessage(context: Context, level: LogLevel, message: String, description: String? = null, defaultMask: Int = 0) =
        showToastDefault(context, level, message, description)

    @JvmStatic
    fun showToastForContext(context: Context, level: LogLevel, message: String, description: String? = null, defaultMask: Int = 0) =
        showToastDefault(context, level, message, description)

    /** Sizes a dialog's window to the given fraction of the screen width. */
    @JvmStatic
    fun sizeDialogWindow(activity: Activity, dialog: Dialog, widthFraction: Float) {
        val width = (activity.resources.displayMetrics.widthPixels * widthFraction).toInt()
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @JvmStatic
    fun setWidgetEnabled(packageManager: PackageManager, component: ComponentName, enabled: Boolean) {
        // DONT_KILL_APP keeps the app's process running while the component's enabled state
        // changes.
        packageManager.setComponentEnabledSetting(
            component,
            if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    /**
     * Adding 0.5 rounds to the nearest pixel, e.g. 3 dp at density 2.75 gives 8.25 + 0.5, so 8.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Fills a pagination bar: the child tagged "page_indicator" shows "current / total"; the
     * children tagged "page_first" and "page_prev" work only past page 1, "page_next" and
     * "page_last" only before the last page.
     */
    @JvmStatic
    fun updatePagination(bar: LinearLayout, current: Int, total: Int) {
        (bar.findViewWithTag<View>("page_indicator") as? TextView)?.text = "$current / ${maxOf(total, 1)}"
        // With total 0 the indicator still reads "1 / 1", and next/last stay off because 1 < 0 is
        // false.
        for (tag in arrayOf("page_first", "page_prev")) {
            bar.findViewWithTag<View>(tag)?.let { setUsable(it, current > 1) }
        }
        for (tag in arrayOf("page_next", "page_last")) {
            bar.findViewWithTag<View>(tag)?.let { setUsable(it, current < total) }
        }
    }

    private fun setUsable(view: View, usable: Boolean) {
        view.isEnabled = usable
        // Disabled controls are drawn at 35% opacity.
        view.alpha = if (usable) 1f else 0.35f
    }

    @JvmStatic
    fun setBarVisible(bar: LinearLayout, visible: Boolean) {
        bar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setVisible(bar: LinearLayout, visible: Boolean) = setBarVisible(bar, visible)
}
