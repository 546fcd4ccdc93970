/*
 * After three seconds, sets the label back to its default text.
 */
package app.ui

import android.widget.TextView
import kotlinx.coroutines.delay

/**
 * 3 秒后重置标签文字。
 */
suspend fun runUpdateLabelDelayedTask(label: TextView) {
    delay(3000)
    label.text = "检查更新"
}
