/*
 * After a one-second pause, shows a crash dialog built from crashTime and existing, unless the
 * activity is finishing or destroyed. Choosing to ignore, or failing to show the dialog, clears
 * the stored crash flag.
 */
package app.ui

import app.core.AppLog
import app.core.Prefs
import com.obrinor.MainActivity
import kotlinx.coroutines.delay

/**
 * 检测到异常退出时，延迟 1 秒显示崩溃日志弹窗。
 */
suspend fun MainActivity.runCrashReportTask(crashTime: Long, existing: String) {
    delay(1000)
    // The delay can outlive the activity, so this check comes before any dialog work.
    if (!isFinishing && !isDestroyed) {
        try {
            showDialog("crash",
                "检测到异常退出",
                android.R.drawable.ic_dialog_alert,
                buildCrashInfo(crashTime, existing),
                "查看并分享日志", { handleViewLog() },
                "忽略", {
                    Prefs.clearCrashFlag(this)
                })
        } catch (e: Exception) {
            AppLog.log("MainActivity", "Failed to show crash dialog: ${e.message}")
            Prefs.clearCrashFlag(this)
        }
    }
}
