/*
 * Runs an update check from the About screen and reports the outcome. An error or an up-to-date
 * result shows a popup. A new version shows a popup plus a dialog built from its version name,
 * changelog and size. The action view is re-enabled at the end, so a caller can disable it while
 * the check runs.
 */
package app.ui

import android.view.View
import app.core.LogLevel
import app.core.PopupViewUtil
import app.core.ErrorState
import app.core.Idle
import app.core.NewVersionState
import app.core.checkForUpdate
import app.core.UpdateChecker
import app.core.DeviceInfoUi
import com.obrinor.AboutActivity

suspend fun UpdateCheckCoroutine(activity: AboutActivity, mode: Int, actionView: View) {
        when (val result = checkForUpdate(activity)) {
        is ErrorState -> {
            // Only with mode 0 does a network failure also offer a mirror switch, and only when
            // mirrorSource is not already 1.
            val autoCheck = mode == 0
            if (autoCheck && UpdateChecker.isNetworkError(result.message)) {
                PopupViewUtil.show(activity, LogLevel.WARNING, "网络连接失败", "建议切换至国内镜像源后重试")
                if (activity.mirrorSource != 1) {
                    DeviceInfoUi.showDialog(
                        activity,
                        "网络连接失败",
                        2131165409,
                        AboutDialogHandler(activity, 0),
                        "切换镜像源",
                        AboutDialogHandler(activity, 1),
                        "暂不切换"
                    )
                }
            } else {
                PopupViewUtil.show(activity, LogLevel.WARNING, "检查更新失败", result.message)
            }
        }
        is NewVersionState -> {
            PopupViewUtil.show(activity, LogLevel.INFO, "发现新版本", result.info.versionName)
            val update = result.info
            val message = StringBuilder().apply {
                append("发现新版本: ${update.versionName}\n")
                append("\n")

                val changelog = update.changelog
                // A blank changelog adds neither the heading nor its trailing blank line.
                if (!changelog.isBlank()) {
                    append("更新日志:\n")
                    append(
                        changelog.split("|").joinToString(
                            "\n",
                            transform = { it.trim() }
                        )
                    )
                    append("\n\n")
                }

                val size = update.apkSize
                // A zero or negative size adds no size line.
                if (size > 0) {
                    append("大小: ${UpdateChecker.formatSize(size)}")
                }
            }.toString()
            DeviceInfoUi.showDialog(
                activity,
                "更新可用",
                2131165357,
                AboutLineBuilder(activity, message, 0),
                "下载更新",
                SettingsActionHandler(activity, update, 0),
                "稍后"
            )
        }
        is Idle -> {
            PopupViewUtil.show(activity, LogLevel.SUCCESS, "已是最新版本")
        }
    }
    actionView.isEnabled = true
}
