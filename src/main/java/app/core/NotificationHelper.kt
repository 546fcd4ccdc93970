package app.core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.alerts.AlertDao
import app.alerts.AlertRecord
import com.obrinor.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Posts the app's notifications: device alerts on channel "device_alerts" (each one also stored
 * as an alert row) and the foreground notification of the background monitor.
 */
object NotificationHelper {
    const val ALERT_CHANNEL = "device_alerts"
    const val SERVICE_CHANNEL = "monitor_service"
    /**
     * Alerts are tagged ALERT_CHANNEL, so an alert whose id is 1001 does not clash with this
     * untagged id.
     */
    const val SERVICE_NOTIFICATION_ID = 1001

    /** Serializes alert raising, so two checks never store the same alert twice. */
    private val lock = Mutex()

    @JvmStatic
    fun alertDao(): AlertDao = AlertActions.dao()

    /** Marks alert [id] read and removes its notification. */
    suspend fun refreshAlerts(context: Context?, id: Long) {
        @Suppress("UNCHECKED_CAST")
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO, DeleteRecordAction(id, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        // Without a context, only the stored record changes and the notification stays.
        if (context != null) cancel(context, id)
    }

    /** Deletes alert [id] and removes its notification. */
    suspend fun refreshStatus(context: Context?, id: Long) {
        AlertActions.deleteById(id)
        if (context != null) cancel(context, id)
    }

    fun cancel(context: Context, id: Long) {
        // This must use the tag and Int id that post used. Long ids are truncated by toInt.
        manager(context).cancel(ALERT_CHANNEL, id.toInt())
    }

    /** Removes every posted alert; the monitor's own notification stays. */
    fun cancelAll(context: Context) {
        val manager = manager(context)
        for (n in manager.activeNotifications) {
            // Only notifications tagged ALERT_CHANNEL are removed; others stay.
            if (n.tag == ALERT_CHANNEL) manager.cancel(n.tag, n.id)
        }
    }

    /**
     * Stores an alert of [type] and posts it, unless notifications are switched off in the app.
     * The message ends with "触发时间: <time>" written without spaces, as the alert list expects.
     */
    suspend fun raiseAlert(context: Context, type: String, title: String, message: String) {
        // Checked before locking. With notifications off, no alert row is stored either.
        if (!Prefs.isNotificationsEnabled(context)) return
        // The insert and the post happen under one lock. Mutex is not reentrant, so raising an
        // alert from inside this block would suspend forever.
        lock.withLock {
            val now = System.currentTimeMillis()
            val time = SimpleDateFormat("MM-dd/HH:mm:ss", Locale.getDefault()).format(Date(now))
            val text = "$message\n触发时间: $time"
            // The id returned by insert becomes the notification id and the PendingIntent request
            // code.
            val id = AlertActions.insert(context, AlertRecord(0L, type, title, text, now, false))
            // The notification shows the message without the time line; setWhen supplies the time.
            post(context, id, title, message)
            AppLog.log("NotificationHelper", "alert $type: $title - $message")
        }
    }

    private fun post(context: Context, id: Long, title: String, message: String) {
        val intent = Intent().setClassName(context, "com.obrinor.AlertHistoryActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A distinct request code per alert keeps FLAG_UPDATE_CURRENT from overwriting another
        // alert's PendingIntent.
        val pending = PendingIntent.getActivity(context, id.toInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = Notification.Builder(context, ALERT_CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(Notification.BigTextStyle().bigText(message))
            .setContentIntent(pending)
            .setAutoCancel(true)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .build()
        try {
            manager(context).notify(ALERT_CHANNEL, id.toInt(), notification)
        } catch (e: SecurityException) {
            AppLog.log("NotificationHelper", "notify failed: ${e.message}", true)
        }
    }

    /** The monitor's ongoing notification, with the custom title and text when they are set. */
    fun buildServiceNotification(context: Context): Notification {
        val manager = manager(context)
        // Only the service channel is created here; ALERT_CHANNEL must already exist.
        if (manager.getNotificationChannel(SERVICE_CHANNEL) == null) {
            val channel = NotificationChannel(SERVICE_CHANNEL, "后台监控", NotificationManager.IMPORTANCE_LOW)
            channel.setShowBadge(false)
            manager.createNotificationChannel(channel)
        }
        val title = Prefs.getCustomTitle(context).ifBlank { "UFI Tools 后台监控" }
        val text = Prefs.getCustomText(context).ifBlank { "正在监控设备状态" }
        // This can be null, and then the notification has no tap action.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val builder = Notification.Builder(context, SERVICE_CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setOngoing(true)
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
        }
        return builder.build()
    }

    private fun manager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
