/*
 * Shows a placeholder text, then replaces it with the finished report and calls
 * onLogContentLoaded.
 */
package app.ui

import com.obrinor.DebugLogActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun generateFullReport(activity: DebugLogActivity) {
    /** Generates full diagnostic report in background. */
    val v = activity.tvLogContent
    v.text = "正在生成全量诊断报告..."
    // Only report building runs on IO; both view writes stay on the caller's dispatcher.
    val report = withContext(Dispatchers.IO) { generateReport(activity) }
    activity.tvLogContent.text = report
    activity.onLogContentLoaded()
}
