/*
 * After 2.5 seconds, sets the label back to its default text.
 */
package app.ui

import android.widget.TextView
import kotlinx.coroutines.delay

/**
 * 2.5 秒后重置标签文字。
 */
suspend fun runUpdateLabelResetTask(label: TextView) {
    delay(2500)
    label.text = "检查更新"
}
