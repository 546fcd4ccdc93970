package app.ui

import android.app.DownloadManager
import android.content.Context
import android.text.format.Formatter
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.core.ApiClient
import app.core.AppLog
import app.core.CacheInstaller
import app.core.LogLevel
import app.core.PopupViewUtil
import app.core.Prefs
import com.obrinor.DebugLogActivity
import com.obrinor.MainActivity
import com.obrinor.SetupActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the prefix with one, two, then three dots, then starts again at one, changing every 400
 * ms. It sets the view text directly, so launch it on the main thread.
 */
suspend fun loadingText(status: TextView) {
    var dots = 0
    // Loops until its job is cancelled. The delay also throws on cancellation.
    while (currentCoroutineContext().isActive) {
        status.text = "刷新中" + ".".repeat(dots % 3 + 1)
        dots++
        delay(400)
    }
}

/**
 * One refresh through the normal pipeline, as the screen's load job, so that only one load runs at a
 * time; afterwards the button comes back and, unless the load gave up, the automatic refresh restarts,
 * so its next run is a full interval ([intervalSeconds]) away.
 */
suspend fun manualRefresh(activity: MainActivity, loadingJob: Job, button: View, status: TextView, intervalSeconds: Int) {
    // Cancels any running load and registers this coroutine as the load job, so a later
    // loadJob.cancel() stops this refresh.
    activity.loadJob?.cancel()
    activity.loadJob = currentCoroutineContext()[Job]
    val result = try {
        activity.refreshOnce()
    } finally {
        // Runs even when refreshOnce throws or is cancelled, so the dots stop and the button
        // always comes back.
        loadingJob.cancel()
        button.alpha = 1.0f
        button.isEnabled = true
        activity.isRefreshing = false
    }
    // Only true counts as success. Both false and null show the failure text.
    status.text = if (result == true) "刷新成功" else "刷新失败"
    // A null result returns here without restarting the automatic refresh.
    if (result == null) return
    // The restarted loop becomes the new loadJob, so the next manual refresh cancels it first.
    activity.loadJob = activity.lifecycleScope.launch {
        // The interval is clamped to 5..3600 s. Example: 2 becomes 5 s (5000 ms), and 7200 becomes
        // 3600 s.
        delay(intervalSeconds.coerceIn(5, 3600) * 1000L)
        activity.refreshLoop()
    }
}

suspend fun setupSync(activity: SetupActivity) {
    protocolDetectSetup(activity)
    val config = ApiClient.loadConfig(activity, true)
    // A null config leaves the saved one untouched.
    if (config != null) {
        Prefs.saveConfig(activity, config)
    }
}

suspend fun clearLog(activity: DebugLogActivity) {
    // Clears on IO, then reloads on the caller's dispatcher, so the reload sees the emptied log.
    withContext(Dispatchers.IO) { AppLog.clearLog() }
    activity.reloadLog()
}

suspend fun mainInstallCachedFile(activity: MainActivity, fileName: String, url: String, downloadId: Long, expected: String) {
    // A non-negative id means a tracked download: wait for it. Otherwise install the cached file
    // found by name.
    if (downloadId >= 0) {
        CacheInstaller.waitAndInstall(downloadId, activity, expected)
    } else {
        val cachedFile = CacheInstaller.findCachedFile(activity, fileName)?.second
        if (cachedFile != null) {
            CacheInstaller.install(activity, cachedFile, expected)
        } else {
            PopupViewUtil.showToastDefault(activity, LogLevel.WARNING, "缓存文件不存在", "请重新下载")
        }
    }
}

/** Polls the running APK download every 500 ms and shows it in the download dialog. */
suspend fun mainDownloadProgress(activity: MainActivity) {
    val dm = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    while (currentCoroutineContext().isActive) {
        // use closes the cursor after every poll, including on the returns inside.
        dm.query(DownloadManager.Query().setFilterById(activity.downloadId)).use {
            // When there is no row, nothing is shown and polling continues.
            if (it.moveToFirst()) {
                val bytesCol = it.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                val totalCol = it.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                val statusCol = it.getColumnIndex(DownloadManager.COLUMN_STATUS)
                // Missing columns fall back to 0 bytes, an unknown total (-1) and status -1.
                // Status -1 matches no branch.
                val bytesSoFar = if (bytesCol >= 0) it.getLong(bytesCol) else 0L
                val totalBytes = if (totalCol >= 0) it.getLong(totalCol) else -1L
                val status = if (statusCol >= 0) it.getInt(statusCol) else -1
                val dialog = activity.downloadDialog
                // Pending and paused downloads match no branch and simply wait for the next poll.
                when (status) {
                    DownloadManager.STATUS_RUNNING -> {
                        if (totalBytes > 0) {
                            // Example: 3,000,000 of 12,000,000 bytes gives 25. 100 * bytes stays
                            // within Long range.
                            val progress = (100 * bytesSoFar / totalBytes).toInt()
                            dialog?.findViewById<ProgressBar>(android.R.id.progress)?.progress = progress
                            dialog?.findViewById<TextView>(android.R.id.text1)?.text = "$progress%"
                            dialog?.findViewById<TextView>(android.R.id.text2)?.text =
                                "${Formatter.formatFileSize(activity, bytesSoFar)} / ${Formatter.formatFileSize(activity, totalBytes)}"
                        } else {
                            dialog?.findViewById<TextView>(android.R.id.text2)?.text =
                                "${Formatter.formatFileSize(activity, bytesSoFar)} / 计算中..."
                        }
                        val now = System.currentTimeMillis()
                        // Speed needs an earlier sample and a positive time step. Example: 512,000
                        // more bytes over 500 ms gives 1,024,000 B/s.
                        if (activity.lastUpdateTime > 0 && now - activity.lastUpdateTime > 0) {
                            val speed = (bytesSoFar - activity.lastBytes) * 1000 / (now - activity.lastUpdateTime)
                            dialog?.findViewById<TextView>(android.R.id.summary)?.text =
                                "当前下载速度：${Formatter.formatFileSize(activity, speed)}/s"
                        }
                        activity.lastBytes = bytesSoFar
                        activity.lastUpdateTime = now
                    }
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        dialog?.dismiss()
                        // Cleared before installing, so the activity no longer sees a running
                        // poll.
                        activity.progressJob = null
                        activity.installDownloadedFile()
                        return
                    }
                    DownloadManager.STATUS_FAILED -> {
                        dialog?.dismiss()
                        PopupViewUtil.showToastDefault(activity, LogLevel.WARNING, "下载失败")
                        activity.progressJob = null
                        return
                    }
                }
            }
        }
        // The 500 ms wait also ends the loop when the job is cancelled.
        delay(500)
    }
}

fun loadDebugLog(activity: DebugLogActivity): String =
    CrashReportBuilder(activity, null).invokeSuspend(Unit) as String

fun writeDebugLog(activity: DebugLogActivity, content: String): java.io.File =
    DiagnosticFileWriter(activity, content, null).invokeSuspend(Unit) as java.io.File

fun generateReport(activity: DebugLogActivity): String =
    DeviceInfoCollector(activity, null).invokeSuspend(Unit) as String

