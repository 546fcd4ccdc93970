package com.obrinor.service

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.core.ApiClient
import app.core.AppLog
import app.core.NotificationHelper
import app.core.Prefs
import app.core.WifiEntity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * The background monitor: a foreground service that polls the device every
 * "monitor_interval_sec" seconds and raises an alert when a watched value crosses its threshold.
 * It runs while both the keep-alive switch ("background_service_enabled") and the notifications
 * master switch ("notifications_enabled") are on: each switch syncs it, and it only serves alerts.
 * The loop waits on the main thread and reads the device on the IO dispatcher.
 */
class BackgroundMonitorService : Service() {
    /**
     * Main dispatcher: the loop waits here and switches to IO for reads. onDestroy cancels the
     * scope, and the loop with it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var loop: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // startForeground has to follow startForegroundService promptly, or the system fails the
        // start.
        running = true
        startForeground(NotificationHelper.SERVICE_NOTIFICATION_ID, NotificationHelper.buildServiceNotification(this))
        AppLog.log(TAG, "service created")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Repeated start commands, from each sync or a sticky restart, reuse the live loop instead
        // of launching a second one.
        if (loop?.isActive != true) {
            loop = scope.launch {
                while (isActive) {
                    try {
                        withContext(Dispatchers.IO) { check(applicationContext) }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        AppLog.log(TAG, "check failed: ${e.message}", true)
                    }
                    // Read on each pass, so a changed interval applies from the next wait.
                    delay(intervalSeconds(applicationContext) * 1000L)
                }
            }
        }
        // After a kill the system recreates the service with a null intent, and the loop starts
        // again from here.
        return START_STICKY
    }

    override fun onDestroy() {
        running = false
        scope.cancel()
        AppLog.log(TAG, "service destroyed")
        super.onDestroy()
    }

    companion object {
        private const val TAG = "BackgroundMonitorService"
        private const val GB = 1073741824.0

        @JvmField
        var initMarker: Int = 0

        @JvmField
        var INIT_GUARD: Int = 0

        @JvmStatic
        @Volatile
        var running: Boolean = false
            /**
             * Only the service lifecycle writes it. It is volatile because the receiver and IO
             * threads read it.
             */
            private set

        @JvmStatic
        fun shouldRun(context: Context): Boolean =
            Prefs.get(context).getBoolean("background_service_enabled", false) && Prefs.isNotificationsEnabled(context)

        /** Starts or stops the service to match the prefs. */
        @JvmStatic
        fun sync(context: Context) {
            val intent = Intent(context, BackgroundMonitorService::class.java)
            if (shouldRun(context)) {
                context.startForegroundService(intent)
            } else if (running) {
                context.stopService(intent)
            }
        }

        /** Re-posts the ongoing notification with the current custom title and text. */
        @JvmStatic
        fun updateNotification(context: Context) {
            if (!running) return
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.notify(NotificationHelper.SERVICE_NOTIFICATION_ID, NotificationHelper.buildServiceNotification(context))
        }

        /** Poll interval in seconds, 15 to 600. */
        @JvmStatic
        fun intervalSeconds(context: Context): Int =
            Prefs.get(context).getInt("monitor_interval_sec", 60).coerceIn(15, 600)

        /**
         * Reads the device once and raises the alerts whose thresholds were crossed, and the
         * device-online alert when it answers again after a failed read.
         */
        @JvmStatic
        suspend fun check(context: Context) {
            val config = ApiClient.loadConfig(context, true)
            val prefs = Prefs.get(context)
            if (prefs.getBoolean("notify_device_online", false)) {
                val online = config != null
                // Defaults to true, so nothing is raised until a failed read has stored false. The
                // next good read then raises device_online once.
                val wasOnline = prefs.getBoolean("monitor_last_online", true)
                if (online != wasOnline) {
                    prefs.edit().putBoolean("monitor_last_online", online).apply()
                    if (online) {
                        NotificationHelper.raiseAlert(context, "device_online", "设备已恢复在线", "设备重新连接成功")
                    }
                }
            }
            // A failed read leaves each alerted flag as it was, so no threshold alert re-arms
            // while the device is unreachable.
            if (config == null) return
            Prefs.saveConfig(context, config)
            evaluate(context, config)
        }

        private suspend fun evaluate(context: Context, config: WifiEntity) {
            val prefs = Prefs.get(context)
            if (prefs.getBoolean("notify_memory", false)) {
                val threshold = prefs.getInt("notify_memory_threshold", 80)
                val percent = memoryPercent(config)
                if (percent != null) {
                    crossing(context, "memory", percent >= threshold, "内存占用过高",
                        "内存占用 ${fmt(percent)}%，超过设定的 $threshold%")
                }
            }
            if (prefs.getBoolean("notify_cpu", false)) {
                val threshold = prefs.getInt("notify_cpu_threshold", 90)
                val cpu = number(config.cpu)
                if (cpu != null) {
                    crossing(context, "cpu", cpu >= threshold, "CPU 占用过高", "CPU 占用 ${fmt(cpu)}%，超过设定的 $threshold%")
                }
            }
            if (prefs.getBoolean("notify_battery", false)) {
                val threshold = prefs.getInt("notify_battery_threshold", 20)
                val battery = config.batteryPercent
                // 0 or a value outside 1..100 counts as unknown and is skipped, which leaves the
                // alerted flag unchanged.
                if (battery in 1..100) {
                    crossing(context, "battery", battery <= threshold, "电量过低", "电池电量 $battery%，低于设定的 $threshold%")
                }
            }
            if (prefs.getBoolean("notify_temp", false)) {
                val threshold = prefs.getInt("notify_temp_threshold", 70)
                val temp = number(config.temp)
                if (temp != null) {
                    crossing(context, "temp", temp >= threshold, "设备温度过高", "设备温度 ${fmt(temp)}°C，超过设定的 $threshold°C")
                }
            }
            if (prefs.getBoolean("notify_daily_flow", false)) {
                // 10 GiB is 10,737,418,240 bytes, past Int range, hence the Long operands.
                val threshold = prefs.getLong("notify_daily_flow_threshold", 10L * 1073741824L)
                crossing(context, "daily_flow", config.dailyRawBytes >= threshold, "今日流量超出阈值",
                    "今日已用 ${gb(config.dailyRawBytes)}，超过设定的 ${gb(threshold)}")
            }
            if (prefs.getBoolean("notify_monthly_flow", false)) {
                val threshold = prefs.getLong("notify_monthly_flow_threshold", 100L * 1073741824L)
                crossing(context, "monthly_flow", config.monthlyRawBytes >= threshold, "本月流量超出阈值",
                    "本月已用 ${gb(config.monthlyRawBytes)}，超过设定的 ${gb(threshold)}")
            }
        }

        /** Raises the alert once when [exceeded] turns true; it re-arms when the value is back in range. */
        private suspend fun crossing(context: Context, type: String, exceeded: Boolean, title: String, message: String) {
            val prefs = Prefs.get(context)
            // The flag is kept in prefs, so an alert already raised is not raised again after a
            // process restart while the value stays past its threshold.
            val key = "monitor_alerted_$type"
            val alerted = prefs.getBoolean(key, false)
            if (exceeded && !alerted) {
                prefs.edit().putBoolean(key, true).apply()
                NotificationHelper.raiseAlert(context, type, title, message)
            } else if (!exceeded && alerted) {
                prefs.edit().putBoolean(key, false).apply()
            }
        }

        private fun memoryPercent(config: WifiEntity): Double? {
            // Uses the reported used figure when positive, else total minus available: a total of
            // 1,000,000 kB with 250,000 kB available gives 75.0%. Falls back to the mem text when
            // the total is not positive.
            if (config.memTotalKb > 0) {
                val used = if (config.memUsedKb > 0) config.memUsedKb else config.memTotalKb - config.memAvailableKb
                return used * 100.0 / config.memTotalKb
            }
            return number(config.mem)
        }

        private fun number(text: String?): Double? =
            text?.let { Regex("-?\\d+(\\.\\d+)?").find(it)?.value?.toDoubleOrNull() }

        /**
         * Locale.US keeps a dot as the decimal separator whatever the device locale.
         */
        private fun fmt(value: Double): String = String.format(Locale.US, "%.1f", value)

        /**
         * GB is 2^30 bytes, so 10,737,418,240 prints as "10.00 GB".
         */
        private fun gb(bytes: Long): String = String.format(Locale.US, "%.2f GB", bytes / GB)
    }
}
