/*
 * Gives an alert row its read look and then records the change. Views are looked up by tag inside
 * the first child of an ItemRowLayout. Each lookup tolerates null, so a missing tag only skips
 * that part.
 */
package app.ui

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.AlertActions
import app.core.ThemeColors
import com.obrinor.AlertHistoryActivity

/**
 * Dims an alert item view: icon, title, message and accent bar.
 * Then marks the alert via [AlertActions] and refreshes the view model.
 */
internal suspend fun AlertSwipeCallback.styleAlertItem(
    holder: RecyclerView.ViewHolder,
    activity: AlertHistoryActivity,
    itemId: Long
) {
    // 弱化条目样式
    ((holder.itemView as? ItemRowLayout)?.getChildAt(0) as? LinearLayout)?.let { row ->
        row.findViewWithTag<ImageView>("icon")?.alpha = 0.45f
        // findViewWithTag may return null here, so the apply block uses this? on each call.
        row.findViewWithTag<TextView>("title").apply {
            this?.setTypeface(null, android.graphics.Typeface.NORMAL)
            this?.alpha = 0.75f
        }
        row.findViewWithTag<TextView>("message")?.alpha = 0.65f
        row.findViewWithTag<View>("bar")?.let { bar ->
            bar.background = android.graphics.drawable.GradientDrawable().apply {
                // Turns a 2 dp radius into pixels; at density 3 this is 6 px.
                cornerRadius = 2 * holder.itemView.resources.displayMetrics.density
                // `and` and `or` bind left to right here, so the primary colour is first reduced
                // to its RGB part and then given alpha 0x30. For example, 0xFF6200EE becomes
                // 0x006200EE and then 0x306200EE.
                setColor(ThemeColors.primaryColor(holder.itemView.context) and 0xFFFFFF or 0x30000000)
            }
        }
    }
    // This runs even when the cast chain above fails to match, so the alert is still marked when
    // no styling was applied.
    AlertActions.markAsRead(activity, itemId)
    activity.viewModel.incrementUnreadCount()
}
