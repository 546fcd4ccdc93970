/*
 * Loads the debug log and writes it to a file, both on the IO dispatcher, then exposes that file
 * through a FileProvider content URI and opens a chooser to share it. The crash is marked seen and
 * the banner hidden only after the chooser starts. Any exception along the way shows a warning
 * toast instead.
 */
package app.ui

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import app.core.LogLevel
import app.core.PopupViewUtil
import app.core.Prefs
import com.obrinor.DebugLogActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun shareDebugLog(activity: DebugLogActivity) {
    /** Shares the anonymized debug log via system share sheet. */
    try {
        val content = withContext(Dispatchers.IO) { loadDebugLog(activity) }
        val file = withContext(Dispatchers.IO) { writeDebugLog(activity, content) }

        val authority = activity.packageName + ".fileprovider"
        // getUriForFile throws unless a provider with this authority is declared and its paths
        // cover the file.
        val uri = FileProvider.getUriForFile(activity, authority, file)

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, "UFITOOLS-Widget 诊断报告（已脱敏）")
            // Lets the receiving app read the content URI without holding a permission of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(shareIntent, "发送诊断报告"))

        Prefs.markCrashSeen(activity)
        activity.crashBanner.visibility = View.GONE
    } catch (e: Exception) {
        PopupViewUtil.showToastDefault(activity, LogLevel.WARNING, "分享失败", e.message.toString(), 16)
    }
}
