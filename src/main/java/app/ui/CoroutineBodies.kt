@file:Suppress("UNUSED_PARAMETER")

package app.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.alerts.AlertRecord
import app.core.LogLevel
import app.core.PopupViewUtil
import com.obrinor.AboutActivity
import com.obrinor.AlertHistoryActivity
import com.obrinor.AppSettingsActivity
import com.obrinor.DebugLogActivity
import com.obrinor.ImageCropActivity
import com.obrinor.MainActivity
import com.obrinor.SetupActivity
import com.obrinor.WidgetSettingsActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/** Runs AboutActivity.downloadProgressCoroutine. */
class AboutDownloadProgressCoroutine(private val activity: AboutActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Each body here is a suspend (CoroutineScope) -> Unit, so after an unchecked cast to the
     * receiver form it can be passed to launch, withContext or coroutineScope, as alertObserver
     * does. Neither the continuation argument nor the scope argument is ever read.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.downloadProgressCoroutine()
}

/** Coroutine body that runs alertDelay() of AlertDelayCoroutine.kt. */
class AlertDelayCoroutine(private val activity: AlertHistoryActivity, private val alertId: Long, private val screen: AlertHistoryActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = alertDelay(activity, alertId, screen)
}

/** Coroutine body that runs collectAlertHistory() of AlertHistoryCollector.kt. */
class AlertHistoryCollector(private val activity: AlertHistoryActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = collectAlertHistory(activity)
}

/** Coroutine body that runs AlertHistoryLoader2() of AlertHistoryLoader2.kt. */
class AlertHistoryLoader2(private val context: AlertHistoryActivity, private val pageSize: Ref.IntRef, private val maxCount: Ref.IntRef, private val activity: AlertHistoryActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * This call resolves to the suspend function of the same name, not to this constructor, which
     * needs a fifth argument.
     */
    override suspend fun invoke(scope: CoroutineScope) = AlertHistoryLoader2(context, pageSize, maxCount, activity)
}

/** Coroutine body that runs reloadAlertHistory() of AlertHistoryReloader.kt. */
class AlertHistoryReloader(private val activity: AlertHistoryActivity, private val targetId: Long, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = reloadAlertHistory(activity, targetId)
}

/** Coroutine body that runs styleAlertItem() of AlertItemStyler.kt. */
class AlertItemStyler(private val callback: AlertSwipeCallback, private val holder: RecyclerView.ViewHolder, private val activity: AlertHistoryActivity, private val itemId: Long, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = callback.styleAlertItem(holder, activity, itemId)
}

/** Coroutine body that runs alertRefresh() of AlertRefreshCoroutine.kt. */
class AlertRefreshCoroutine(private val activity: AlertHistoryActivity, private val screen: AlertHistoryActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = alertRefresh(activity, screen)
}

/** Coroutine body that runs clearAlerts() of ClearAlertsCoroutine.kt. */
class ClearAlertsCoroutine(private val activity: AlertHistoryActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = clearAlerts(activity)
}

/** Clears the app log, then shows the (now empty) log. */
class ClearLogJob(private val activity: DebugLogActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = clearLog(activity)
}

/** Coroutine body that runs collectAlerts() of CollectAlertsCoroutine.kt. */
class CollectAlertsCoroutine(private val activity: AlertHistoryActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = collectAlerts(activity)
}

/**
 * Copies a picked image into app storage (on IO), then either uses it as it is, when it already
 * has the target size and ratio, or opens the crop screen on the copy; the crop overwrites it.
 */
class CropImageTask(private val activity: WidgetSettingsActivity, private val targetWidth: Int, private val targetHeight: Int, private val uri: Uri, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // The copy runs on the IO dispatcher, and execution resumes on the caller's dispatcher, so
        // the view calls below stay on that thread. A null result means the copy failed, and only
        // the toast follows.
        val saved = withContext(Dispatchers.IO, SaveWidgetBackgroundCoroutine(activity, uri, null) as suspend CoroutineScope.() -> Triple<String, Int, Int>?)
        if (saved == null) {
            PopupViewUtil.showToastDefault(activity, LogLevel.WARNING, "图片保存失败", null, 24)
            return
        }
        val (path, width, height) = saved
        // Ratio is height over width. Example: a 1000×500 target gives 0.5. A saved 2000×1000
        // image (0.5) is used as is, while 2000×1100 (0.55) goes to the crop screen.
        val targetRatio = targetHeight.toFloat() / targetWidth
        // Avoids dividing by zero. A zero width also fails the width check below, so it always
        // goes to crop.
        val ratio = if (width > 0) height.toFloat() / width else 0.0f
        // Crops when the ratio is more than 0.02 off or when either side is below the target.
        // Larger images with the right ratio are kept whole.
        if (abs(ratio - targetRatio) > 0.02f || width < targetWidth || height < targetHeight) {
            val file = File(path)
            val intent = Intent(activity, ImageCropActivity::class.java)
            intent.data = Uri.fromFile(file)
            intent.putExtra("targetW", targetWidth)
            intent.putExtra("targetH", targetHeight)
            intent.putExtra("saveSubDir", "widget_bg")
            // The crop screen gets the copy's own file name, under "widget_bg".
            intent.putExtra("saveFileName", file.name)
            activity.cropLauncher.launch(intent)
        } else {
            activity.croppedImagePath = path
            activity.backgroundChanged = true
            activity.updateBackgroundPreview()
        }
    }
}

/** Runs AboutActivity.installCachedFileCoroutine; the file is checked against the pending update's SHA-256. */
class InstallCachedFileCoroutine(private val downloadId: Long, private val activity: AboutActivity, private val fileName: String, private val url: String, private val versionName: String, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * The hash is read when the body runs, not when it is created.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        activity.installCachedFileCoroutine(fileName, url, downloadId, activity.pendingUpdate?.apkSha256 ?: "")
}

/** Animates the refresh status text until cancelled. */
class LoadingTextTask(private val status: TextView, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadingText(status)
}

/** MainActivity twin of AboutDownloadProgressCoroutine. */
class MainDownloadProgressCoroutine(private val activity: MainActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = mainDownloadProgress(activity)
}

/** MainActivity twin of InstallCachedFileCoroutine, checked against the pending update's SHA-256 as well. */
class MainInstallCoroutine(private val downloadId: Long, private val activity: MainActivity, private val fileName: String, private val url: String, private val versionName: String, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * As in InstallCachedFileCoroutine, the expected hash is read when the body runs.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        mainInstallCachedFile(activity, fileName, url, downloadId, activity.pendingUpdate?.apkSha256 ?: "")
}

/** One refresh started by the refresh button; restores the button when it ends. */
class ManualRefreshTask(private val activity: MainActivity, private val loadingJob: Job, private val button: View, private val status: TextView, private val setting: Int, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * setting is passed on as manualRefresh's intervalSeconds.
     */
    override suspend fun invoke(scope: CoroutineScope) = manualRefresh(activity, loadingJob, button, status, setting)
}

/**
 * After setup: detects the device protocol and fetches a first snapshot. It is launched on the setup
 * screen's scope, which the screen's finish() cancels right after; the work runs on regardless, so the
 * protocol found is stored.
 */
class SetupSyncTask(private val activity: SetupActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Cancelling the launching job does not interrupt setupSync. It runs until it finishes or
     * throws.
     */
    override suspend fun invoke(scope: CoroutineScope) = withContext(NonCancellable) { setupSync(activity) }
}

/** Coroutine body that runs timedAlert() of TimedAlertCoroutine.kt. */
class TimedAlertCoroutine(private val record: AlertRecord, private val owner: AlertHistoryActivity, private val alertId: Long, private val screen: AlertHistoryActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = timedAlert(record, owner, alertId, screen)
}

/** Runs the suspend function UpdateCheckCoroutine. */
class UpdateCheckCoroutine(private val activity: AboutActivity, private val mode: Int, private val actionView: View, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * This call resolves to the suspend function of the same name, not to this constructor, which
     * needs a fourth argument.
     */
    override suspend fun invoke(scope: CoroutineScope) = UpdateCheckCoroutine(activity, mode, actionView)
}
