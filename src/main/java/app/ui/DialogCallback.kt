/*
 * Implements one callback object for the main screen, where the kind number fixed at construction
 * picks the dialog action or data update to run. The argument given to invoke is cast to a Dialog,
 * WifiEntity, LinearLayout or String according to kind, so a mismatched argument throws
 * ClassCastException. Most branches change fields of the shared MainActivity, such as its load and
 * download jobs, the detail dialog and the animation flag, and then call back into it. Kind 3 also
 * keeps an open detail dialog in step with fresh data, rebuilding a section only when a key
 * derived from its values changes.
 */
package app.ui

import android.app.Dialog
import android.app.DownloadManager
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.core.AppLog
import app.core.LogLevel
import app.core.Prefs
import app.core.PopupViewUtil
import app.core.ThemeColors
import app.core.WifiEntity
import app.core.DeviceInfoUi
import app.state.ConnectionState
import app.util.SessionUtil
import com.obrinor.ConfigModifyActivity
import com.obrinor.DebugLogActivity
import com.obrinor.MainActivity
import java.io.File

/**
 * Kinds 0 to 7 have their own branches; any other value runs the crash-log clearing branch at the
 * end.
 */
class DialogCallback(val activity: MainActivity, val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val dialog = p1 as Dialog
                // The session and the connection flag are cleared before the reload below is
                // started.
                SessionUtil.reset(activity)
                ConnectionState.setConnected(activity, false)
                dialog.dismiss()
                // These lines switch the screen back to the loading state; kind 3 and kind 6 later
                // read this visibility to detect the first data after a start or reset.
                activity.loadingView.visibility = View.VISIBLE
                activity.mainContentView.visibility = View.GONE
                // Any running load job is cancelled and dropped before startLoading, so the
                // previous load does not keep running next to the new one.
                activity.loadJob?.cancel()
                activity.loadJob = null
                activity.startLoading()
                return
            }

            1 -> {
                val dialog = p1 as Dialog
                dialog.dismiss()
                activity.startActivity(Intent(activity, ConfigModifyActivity::class.java))
                return
            }

            2 -> {
                val dialog = p1 as Dialog
                // Only a positive id counts as an active download. It is removed from the system
                // DownloadManager and reset to -1, so a second call skips this block.
                if (activity.downloadId > 0) {
                    val downloadService = activity.getSystemService("download")
                    (downloadService as DownloadManager).remove(activity.downloadId)
                    activity.downloadId = -1L
                }
                if (activity.downloadReceiver != null) {
                    // Unregistering a receiver that is not registered throws
                    // IllegalArgumentException. The exception is swallowed, and the field is
                    // cleared either way.
                    try {
                        activity.unregisterReceiver(activity.downloadReceiver)
                    } catch (e: Exception) {
                    }
                }
                activity.downloadReceiver = null
                activity.downloadJob?.cancel()
                activity.downloadJob = null
                activity.downloadDialog?.dismiss()
                activity.downloadDialog = null
                // Update source 1 is stored before the download is restarted below.
                Prefs.setUpdateSource(activity, 1)
                PopupViewUtil.showToastDefault(
                    activity,
                    LogLevel.INFO,
                    "已切换至国内镜像源",
                    "正在重新下载..."
                )
                // The download restarts only when pending update info exists; without it the
                // branch ends after the toast.
                val updateInfo = activity.pendingUpdate
                if (updateInfo != null) {
                    activity.startDownload(updateInfo.apkUrl, updateInfo.tagName, updateInfo.apkSha256)
                    return
                }
                return
            }

            3 -> {
                val wifiEntity = p1 as WifiEntity
                val wasLoading = activity.loadingView.visibility == View.VISIBLE
                activity.showContent(wasLoading)
                // The animationsReady flag lets setupAnimations run once, on the first load only;
                // kind 6 checks the same flag.
                if (wasLoading && !activity.animationsReady) {
                    activity.animationsReady = true
                    activity.setupAnimations()
                    AppLog.w("First load complete, setupAnimations called")
                }
                activity.bindData(wifiEntity)
                val detailDialog = activity.detailDialog
                // With no dialog, or a closed one, the reference and the view model's detail
                // section are cleared, so a stale dialog is never updated later.
                if (detailDialog == null || !detailDialog.isShowing) {
                    activity.detailDialog = null
                    activity.viewModel.detailSection.value = null
                } else {
                    var linearLayout: LinearLayout? = null
                    // A lookup error is swallowed and leaves linearLayout null, which ends the
                    // branch with no rebuild and no resize.
                    try {
                        linearLayout = checkNotNull(activity.detailDialog)
                            .findViewById<LinearLayout>(2131230875)
                    } catch (e: Exception) {
                    }
                    if (linearLayout != null) {
                        // A null section skips the rebuild, but the dialog is still resized below.
                        val section = activity.viewModel.detailSectionState.value as String?
                        if (section != null) {
                            val networkInfo = wifiEntity.atNetworkInfo
                            // The layout tag holds a key of the shown values; the section is rebuilt only when it changes
                            when (section.hashCode()) {
                                107989 -> {
                                    if (section == "mem") {
                                        // For example, 2000 used plus 3000 available plus 0 swap
                                        // gives key 5000. A later update with the same sum keeps
                                        // the existing views.
                                        val key =
                                            (wifiEntity.memUsedKb + wifiEntity.memAvailableKb + wifiEntity.swapUsedKb)
                                        if (linearLayout.getTag() != key) {
                                            // Views are removed before the new ones are added so
                                            // the section is not appended twice. The tag is
                                            // written only after the rebuild.
                                            linearLayout.removeAllViews()
                                            DeviceInfoUi.addMemoryInfo(linearLayout, activity, wifiEntity)
                                            linearLayout.tag = key
                                        }
                                    }
                                }

                                3367 -> {
                                    if (section == "ip") {
                                        // Hash codes are widened to Long and summed; the device IP
                                        // hash is added only when network info is present.
                                        var key = wifiEntity.clientIp.hashCode().toLong() +
                                                wifiEntity.wanIp.hashCode()
                                        if (networkInfo != null) {
                                            key += networkInfo.ipAddress.hashCode().toLong()
                                        }
                                        if (linearLayout.getTag() != key) {
                                            linearLayout.removeAllViews()
                                            DeviceInfoUi.addNetworkInfo(linearLayout, activity, wifiEntity)
                                            linearLayout.tag = key
                                        }
                                    }
                                }

                                98728 -> {
                                    if (section == "cpu") {
                                        val key = wifiEntity.cpuFreqInfo.hashCode().toLong() +
                                                wifiEntity.cpuUsageInfo.hashCode()
                                        if (linearLayout.getTag() != key) {
                                            linearLayout.removeAllViews()
                                            DeviceInfoUi.addCpuInfo(linearLayout, activity, wifiEntity)
                                            linearLayout.tag = key
                                        }
                                    }
                                }

                                1843485230 -> {
                                    if (section == "network") {
                                        // Without network info the key stays 0. The first pass
                                        // still rebuilds because a null tag differs from 0, and
                                        // later passes with no info do not.
                                        var key = 0L
                                        if (networkInfo != null) {
                                            key = networkInfo.hashCode().toLong()
                                        }
                                        if (linearLayout.getTag() != key) {
                                            linearLayout.removeAllViews()
                                            DeviceInfoUi.addCellularInfo(linearLayout, activity, wifiEntity)
                                            linearLayout.tag = key
                                        }
                                    }
                                }

                                -1067310595 -> {
                                    if (section == "traffic") {
                                        val key = wifiEntity.flow.hashCode().toLong() +
                                                wifiEntity.dailyFlow.hashCode()
                                        if (linearLayout.getTag() != key) {
                                            linearLayout.removeAllViews()
                                            DeviceInfoUi.addTrafficInfo(linearLayout, activity, wifiEntity)
                                            linearLayout.tag = key
                                        }
                                    }
                                }

                                -555337285 -> {
                                    if (section == "firmware") {
                                        val key = wifiEntity.webVersion.hashCode().toLong() +
                                                wifiEntity.appVer.hashCode()
                                        if (linearLayout.getTag() != key) {
                                            linearLayout.removeAllViews()
                                            DeviceInfoUi.addFirmwareInfo(linearLayout, activity, wifiEntity)
                                            linearLayout.tag = key
                                        }
                                    }
                                }

                                -331239923 -> {
                                    if (section == "battery") {
                                        // The key is the sum of the voltage, level and current
                                        // hashes, so a change in any of the three usually triggers
                                        // a rebuild.
                                        val key =
                                            (wifiEntity.batteryVoltage.hashCode().toLong() + wifiEntity.battery.hashCode() +
                                                    wifiEntity.batteryCurrent.hashCode())
                                        if (linearLayout.getTag() != key) {
                                            linearLayout.removeAllViews()
                                            DeviceInfoUi.addBatteryInfo(linearLayout, activity, wifiEntity)
                                            linearLayout.tag = key
                                        }
                                    }
                                }

                                321701236 -> {
                                    if (section == "temperature") {
                                        val key = wifiEntity.cpuTempList.hashCode().toLong()
                                        if (linearLayout.getTag() != key) {
                                            linearLayout.removeAllViews()
                                            DeviceInfoUi.addTemperatureInfo(linearLayout, activity, wifiEntity)
                                            linearLayout.tag = key
                                        }
                                    }
                                }

                                -1884274053 -> {
                                    if (section == "storage") {
                                        // Only the used internal and external amounts enter the
                                        // key, so a rebuild follows their sum.
                                        val key =
                                            (wifiEntity.internalUsedStorage + wifiEntity.externalUsedStorage)
                                        if (linearLayout.getTag() != key) {
                                            linearLayout.removeAllViews()
                                            DeviceInfoUi.addStorageInfo(linearLayout, activity, wifiEntity)
                                            linearLayout.tag = key
                                        }
                                    }
                                }
                            }
                        }
                        // The dialog is resized with factor 0.92 on every update while it is
                        // showing, even when no section was rebuilt.
                        activity.detailDialog?.let { dialog ->
                            if (dialog.isShowing) {
                                PopupViewUtil.sizeDialogWindow(activity, dialog, 0.92f)
                            }
                        }
                        return
                    }
                    return
                }
                return
            }

            4 -> {
                val content = p1 as LinearLayout
                // The supplied content layout gets a 14sp message. Calling setLineSpacing with 0
                // and 1.4 adds no extra spacing and multiplies the line height by 1.4.
                val textView = TextView(activity)
                textView.text =
                    "当前使用 GitHub 官方源检查更新失败，可能是网络不通。\n\n是否切换至国内镜像源？切换后需重新点击「检查更新」。"
                textView.textSize = 14.0f
                textView.setTextColor(ThemeColors.primaryTextColor(activity))
                textView.setLineSpacing(0.0f, 1.4f)
                content.addView(textView)
                return
            }

            5 -> {
                val dialog = p1 as Dialog
                dialog.dismiss()
                // Unlike kind 2, only the preference changes here; no download is restarted, and
                // the toast asks for a new check.
                Prefs.setUpdateSource(activity, 1)
                PopupViewUtil.showToastDefault(
                    activity,
                    LogLevel.INFO,
                    "已切换至国内镜像源",
                    "请重新检查更新"
                )
                return
            }

            6 -> {
                val reason = p1 as String
                // If the error arrives before any data is shown, the screen leaves the loading
                // state and binds the view model's latest data when there is some, setting up
                // animations once as in kind 3.
                if (activity.loadingView.visibility == View.VISIBLE) {
                    activity.showContent(true)
                    val latestData = activity.viewModel.latestData()
                    if (latestData != null) {
                        if (!activity.animationsReady) {
                            activity.animationsReady = true
                            activity.setupAnimations()
                        }
                        activity.bindData(latestData)
                    }
                }
                // The connection error is shown whether or not the loading view was visible.
                activity.showConnectionError()
                return
            }

            7 -> {
                (p1 as Dialog).dismiss()
                // The crash flag is cleared before the log screen opens with crash_mode set to
                // true in its intent.
                Prefs.clearCrashFlag(activity)
                val intent = Intent(activity, DebugLogActivity::class.java)
                intent.putExtra("crash_mode", true)
                activity.startActivity(intent)
                return
            }

            else -> {
                // The dialog is dismissed, the crash flag is cleared and last_crash.log is deleted
                // from the cache directory. A failed deletion is only logged under the
                // CrashHandler tag, and the success toast still shows.
                val dialog = p1 as Dialog
                dialog.dismiss()
                Prefs.clearCrashFlag(activity)
                try {
                    val file = File(activity.cacheDir, "last_crash.log")
                    if (file.exists()) file.delete()
                } catch (e: Exception) {
                    AppLog.w("clearCrashLog failed: ${e.message}", tag = "CrashHandler")
                }
                PopupViewUtil.showToastDefault(
                    activity, LogLevel.SUCCESS,
                    "崩溃记录已清除"
                )
                return
            }
        }
    }
}
