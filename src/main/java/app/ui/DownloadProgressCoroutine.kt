/*
 * Polls the DownloadManager every 500 ms for the download with downloadId until the coroutine is
 * cancelled or the download finishes. While the download is running it writes the percent, byte
 * counts and speed into views of progressDialog. Between polls it keeps lastBytes and lastTime on
 * the activity. On success it dismisses the dialog, clears downloadTask and calls
 * installDownloadedFile; on failure it dismisses the dialog, clears downloadTask and shows a
 * warning toast. Any other status, or no row for the id, waits for the next poll.
 */
package app.ui

import android.app.DownloadManager
import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import app.core.LogLevel
import app.core.PopupViewUtil
import com.obrinor.AboutActivity
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 协程：下载进度定时查询循环
 *
 * 每500ms查询DownloadManager状态：
 * - STATUS_RUNNING：更新进度条、百分比、下载速度
 * - STATUS_SUCCESSFUL：关闭弹窗，安装下载的文件
 * - STATUS_FAILED：关闭弹窗，显示下载失败提示
 *
 * 使用isActive检查协程是否被取消
 * 使用.use { }确保Cursor资源自动关闭
 *
 * @see AboutActivity.downloadProgressCoroutine
 */
internal suspend fun AboutActivity.downloadProgressCoroutine() {
    val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    while (currentCoroutineContext().isActive) {
        val cursor = dm.query(DownloadManager.Query().setFilterById(downloadId))
        cursor.use {
            if (it.moveToFirst()) {
                val bytesCol = it.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                val totalCol = it.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                val statusCol = it.getColumnIndex(DownloadManager.COLUMN_STATUS)

                // A missing column falls back to 0 bytes, an unknown total of -1, or a status of
                // -1, which matches no branch, so the loop keeps polling.
                val bytesSoFar = if (bytesCol >= 0) it.getLong(bytesCol) else 0L
                val totalBytes = if (totalCol >= 0) it.getLong(totalCol) else -1L
                val status = if (statusCol >= 0) it.getInt(statusCol) else -1

                when (status) {
                    DownloadManager.STATUS_RUNNING -> {
                        if (totalBytes > 0) {
                            // Multiplying before dividing keeps integer precision, e.g. 2,500,000
                            // of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                            val progress = (100 * bytesSoFar / totalBytes).toInt()
                            progressDialog?.findViewById<ProgressBar>(android.R.id.progress)?.progress = progress
                            progressDialog?.findViewById<TextView>(android.R.id.text1)?.text = "$progress%"
                            progressDialog?.findViewById<TextView>(android.R.id.text2)?.text =
                                "${formatSize(this@downloadProgressCoroutine, bytesSoFar)} / ${formatSize(this@downloadProgressCoroutine, totalBytes)}"
                        } else {
                            // When the total is not yet known (0 or less), only the downloaded
                            // bytes are shown and the percent views keep their last values.
                            progressDialog?.findViewById<TextView>(android.R.id.text2)?.text =
                                "${formatSize(this@downloadProgressCoroutine, bytesSoFar)} / 计算中..."
                        }

                        val nowTime = System.currentTimeMillis()
                        // The speed is skipped until lastTime is positive, so the first sample has
                        // nothing to compare with; the second check avoids dividing by zero.
                        if (lastTime > 0 && nowTime - lastTime > 0) {
                            // For example, 512,000 new bytes over 500 ms gives 512,000 * 1000 /
                            // 500 = 1,024,000 bytes per second.
                            val speed = ((bytesSoFar - lastBytes) * 1000 / (nowTime - lastTime))
                            progressDialog?.findViewById<TextView>(android.R.id.summary)?.text =
                                "当前下载速度：${formatSize(this@downloadProgressCoroutine, speed)}/s"
                        }
                        // These values change only while the download is running, so a paused
                        // stretch counts towards the next speed sample.
                        lastBytes = bytesSoFar
                        lastTime = nowTime
                    }
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        progressDialog?.dismiss()
                        downloadTask = null
                        installDownloadedFile()
                        // Returning inside use still closes the cursor before the loop ends.
                        return
                    }
                    DownloadManager.STATUS_FAILED -> {
                        progressDialog?.dismiss()
                        PopupViewUtil.showToastDefault(
                            context = this@downloadProgressCoroutine,
                            level = LogLevel.WARNING,
                            message = "下载失败"
                        )
                        downloadTask = null
                        return
                    }
                }
            }
        }
        // delay also checks for cancellation, so cancelling stops the loop here or at the isActive
        // check.
        delay(500)
    }
}
