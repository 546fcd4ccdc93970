/*
 * Handles four actions in the about screen's update flow, chosen once by mode: filling a dialog
 * body, switching to the mirror source, saving the auto-check setting, or stopping a running
 * download and restarting it from the mirror. The type of the argument depends on mode: a
 * LinearLayout for 0, a Boolean for 2, and a Dialog for 1 and every other value. The restart
 * branch clears the activity's downloadId, receiver, progress job and progress dialog, then starts
 * again from pendingUpdate.
 */
package app.ui

import android.app.Dialog
import android.app.DownloadManager
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.obrinor.AboutActivity
import app.core.LogLevel
import app.core.PopupViewUtil
import app.core.Prefs
import app.core.ThemeColors

/**
 * The caller must pass an argument whose type matches mode, or the cast throws ClassCastException.
 */
class AboutDialogHandler(private val aboutActivity: AboutActivity, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (mode) {
            0 -> {
                // Message body of the "switch to mirror source" dialog
                val group: ViewGroup = o as LinearLayout
                val view = TextView(aboutActivity)
                view.text = "当前使用 GitHub 官方源检查更新失败，可能是网络不通。\n\n是否切换至国内镜像源？切换后需重新点击「检查更新」。"
                view.textSize = 14.0f
                view.setTextColor(ThemeColors.textColor(aboutActivity))
                view.setLineSpacing(0.0f, 1.4f)
                group.addView(view)
            }
            1 -> {
                val dialog = o as Dialog
                dialog.dismiss()
                // Setting both the activity field and the stored preference keeps them in step.
                aboutActivity.updateSource = 1
                Prefs.setUpdateSource(aboutActivity, 1)
                PopupViewUtil.show(aboutActivity, LogLevel.INFO, "已切换至国内镜像源", "请重新检查更新")
            }
            2 -> {
                val booleanValue = o as Boolean
                Prefs.getPrefs(aboutActivity).edit().putBoolean("auto_check_update", booleanValue).apply()
            }
            else -> {
                // This cast only checks the argument's type; this branch does not dismiss the
                // dialog.
                o as Dialog
                // Cancel the running download, then restart it from the mirror source
                if (aboutActivity.downloadId > 0L) {
                    val downloadManager = aboutActivity.getSystemService("download") as DownloadManager
                    downloadManager.remove(aboutActivity.downloadId)
                    aboutActivity.downloadId = -1L
                }
                val receiver = aboutActivity.downloadReceiver
                if (receiver != null) {
                    // Unregistering a receiver that is not registered throws; the error is ignored
                    // so the rest of the teardown still runs.
                    try {
                        aboutActivity.unregisterReceiver(receiver)
                    } catch (e: Exception) {
                    }
                }
                aboutActivity.downloadReceiver = null
                aboutActivity.progressJob?.cancel()
                aboutActivity.progressJob = null
                aboutActivity.progressDialog?.dismiss()
                aboutActivity.progressDialog = null
                Prefs.setUpdateSource(aboutActivity, 1)
                PopupViewUtil.show(aboutActivity, LogLevel.INFO, "已切换至国内镜像源", "正在重新下载...")
                // If there is no pending update, the download is only cancelled and not restarted.
                val info = aboutActivity.pendingUpdate
                if (info != null) {
                    aboutActivity.startDownload(info.apkUrl, info.tagName, info.apkSha256)
                }
            }
        }
    }
}
