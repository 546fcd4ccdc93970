/*
 * Handles a click in one of two ways, chosen by kind. Kind 0 saves two widget toggles from
 * BooleanRef holders. When the label setting changed, it also swaps which of the two 4x2 widget
 * components is enabled, then refreshes the widgets and settings views and dismisses the dialog.
 * Any other kind builds a scrolling dropdown of option labels under the clicked view and marks the
 * entry matching the current value. Row clicks go to ColorOptionClickListener, wired to a
 * SettingsActionHandler for the EditText. The constructor arguments are untyped and cast per
 * branch, so each caller must pass what that branch expects.
 */
package app.ui

import android.content.ComponentName
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import app.core.AnimatedDialog
import app.core.AppLog
import app.core.PopupViewUtil
import app.core.Prefs
import app.core.ThemeColors
import com.obrinor.R
import com.obrinor.WidgetSettingsActivity
import com.obrinor.widget.WifiWidget4x2
import com.obrinor.widget.WifiWidget4x2NoLabel
import java.io.Serializable
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * For kind 0, payload, value, options and anchor are the settings activity, two BooleanRefs and
 * the dialog; otherwise they are the mode keys, current value, display labels and an EditText.
 */
class WidgetClickHandler(
    private val payload: Any,
    private val value: Serializable,
    private val options: Serializable,
    private val anchor: KeyEvent.Callback,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A wrong argument type for the chosen kind surfaces as a ClassCastException at click
        // time, not at construction.
        when (kind) {
            0 -> {
                val label = payload as WidgetSettingsActivity
                // The old label setting is read before anything is written, so the change check
                // compares against the previously stored value.
                val hideLabel = Prefs.prefs(label).getBoolean("widget_hide_label", false)
                val dlg = value as Ref.BooleanRef
                Prefs.prefs(label).edit().putBoolean("widget_clip_to_outline", dlg.element).apply()

                val opts = options as Ref.BooleanRef
                val newHideLabel = opts.element
                Prefs.prefs(label).edit().putBoolean("widget_hide_label", newHideLabel).apply()

                // Only switch components when the label toggle actually CHANGED.
                if (newHideLabel != hideLabel) {
                    val pm = label.packageManager
                    val pkg = label.packageName
                    // Enabling the target component before disabling the other means neither step
                    // leaves both disabled.
                    if (newHideLabel) {
                        PopupViewUtil.setWidgetEnabled(pm, ComponentName(pkg, WifiWidget4x2NoLabel::class.java.name), true)
                        PopupViewUtil.setWidgetEnabled(pm, ComponentName(pkg, WifiWidget4x2::class.java.name), false)
                        AppLog.log("WidgetLabelToggle", "Switched to shadow (no-label) component")
                    } else {
                        PopupViewUtil.setWidgetEnabled(pm, ComponentName(pkg, WifiWidget4x2::class.java.name), true)
                        PopupViewUtil.setWidgetEnabled(pm, ComponentName(pkg, WifiWidget4x2NoLabel::class.java.name), false)
                        AppLog.log("WidgetLabelToggle", "Switched to original (labeled) component")
                    }
                }

                // Refreshing and dismissing happen on every click, even when no component was
                // switched.
                label.refreshWidgets()
                label.refreshSettingsViews()
                (anchor as AnimatedDialog).dismiss()
            }

            else -> {
                val currentValue = value as String
                val optionLabels = options
                val editText = anchor
                val modeKeys = payload as Array<*>

                val currentMode = currentValue.lowercase(Locale.ROOT)
                // Labels are shown in array order, and each row's position is handed to the
                // listener alongside modeKeys, so labels must line up with keys by index.
                val modeValues = optionLabels as Array<*>
                // The value is lowercased with the ROOT locale, so only lowercase keys can match.
                // Example: "Manual" with keys [auto, manual] gives index 1, while "foo" gives -1
                // and falls back to 0.
                var selectedIndex = modeKeys.indexOf(currentMode).takeIf { it >= 0 } ?: 0

                // One handler is built here and shared by every row's listener.
                val adapter = SettingsActionHandler(editText as EditText, modeKeys as Array<String>, 11)

                val context = view.context
                val inflater = LayoutInflater.from(context)

                // Build a ScrollView with a LinearLayout for many items
                val scrollView = ScrollView(context).apply {
                    isVerticalScrollBarEnabled = false
                    overScrollMode = View.OVER_SCROLL_NEVER
                }
                val container = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    val pad = PopupViewUtil.dpToPx(context, 4)
                    setPadding(pad, pad, pad, pad)
                }
                scrollView.addView(container)

                val textColor = ThemeColors.textPrimary(context)
                val accentColor = ThemeColors.accent(context)
                val bgColor = ThemeColors.surface(context)
                // The stroke is white on dark themes and black on light ones, both partly
                // transparent.
                val strokeColor = if (ThemeColors.isDark(context)) {
                    0x60FFFFFF.toInt()
                } else {
                    0x35000000
                }

                // The popup takes the anchor's width and starts at WRAP_CONTENT height, which may
                // be capped below. It is focusable, so it receives key events such as back.
                val popupDropdown = PopupWindow(scrollView, view.width, ViewGroup.LayoutParams.WRAP_CONTENT, true)

                for ((idx, item) in modeValues.withIndex()) {
                    // The row is inflated against the container without attaching it, so its
                    // layout params are LinearLayout ones, which the margin cast below relies on.
                    val itemView = inflater.inflate(R.layout.item_dropdown_option, container, false)
                    // Collapse margins since we use wrap_content in scroll container
                    (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                        it.topMargin = 0
                        it.bottomMargin = 0
                    }

                    val tv = itemView.findViewById<TextView>(R.id.dropdownItemText)
                    tv.text = item.toString()
                    tv.setTextColor(textColor)
                    tv.textSize = 14f

                    if (idx == selectedIndex) {
                        val highlight = itemView.findViewById<View>(R.id.dropdownItemHighlight)
                        val check = itemView.findViewById<ImageView>(R.id.dropdownItemCheck)
                        highlight.visibility = View.VISIBLE
                        check.visibility = View.VISIBLE
                        check.setColorFilter(accentColor)
                        tv.setTextColor(accentColor)
                        tv.paint.isFakeBoldText = true

                        val hlBg = GradientDrawable()
                        // Keeps the accent's RGB and replaces its alpha with 0x26. Example:
                        // 0xFF2196F3 becomes 0x262196F3.
                        hlBg.setColor(accentColor and 0x00FFFFFF or 0x26000000)
                        hlBg.cornerRadius = PopupViewUtil.dpToPx(context, 8).toFloat()
                        highlight.background = hlBg
                    } else {
                        itemView.findViewById<View>(R.id.dropdownItemHighlight).visibility = View.GONE
                        itemView.findViewById<View>(R.id.dropdownItemCheck).visibility = View.GONE
                    }

                    (tv.parent as View).setPadding(
                        PopupViewUtil.dpToPx(context, 14),
                        PopupViewUtil.dpToPx(context, 8),
                        PopupViewUtil.dpToPx(context, 14),
                        PopupViewUtil.dpToPx(context, 8)
                    )

                    // Each row passes its own index together with the shared handler and the
                    // popup.
                    itemView.setOnClickListener(ColorOptionClickListener(adapter, idx, popupDropdown, 2))
                    container.addView(itemView)
                }

                // Cap max height to ~40% of screen for many items
                val maxHeight = (context.resources.displayMetrics.heightPixels * 0.4f).toInt()
                // Measures at the anchor width with unbounded height to get the full content
                // height before showing. Example: on a 2000 px screen, maxHeight is 800. Content
                // measuring 1100 px caps the popup at 800 and the ScrollView scrolls the rest,
                // while 600 px keeps WRAP_CONTENT.
                scrollView.measure(
                    View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                if (scrollView.measuredHeight > maxHeight) {
                    popupDropdown.height = maxHeight
                }

                val bg = GradientDrawable()
                bg.setColor(bgColor)
                bg.cornerRadius = PopupViewUtil.dpToPx(context, 12).toFloat()
                // The stroke width of 2 is in pixels, not dp.
                bg.setStroke(2, strokeColor)
                scrollView.background = bg

                popupDropdown.elevation = PopupViewUtil.dpToPx(context, 12).toFloat()
                // A transparent popup background leaves only the rounded drawable on the
                // ScrollView visible.
                popupDropdown.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                popupDropdown.animationStyle = R.style.DropdownAnimation
                // Shown left-aligned with the anchor and 2 dp below its bottom edge.
                popupDropdown.showAsDropDown(view, 0, PopupViewUtil.dpToPx(context, 2))
            }
        }
    }
}
