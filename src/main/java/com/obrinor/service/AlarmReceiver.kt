package com.obrinor.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import app.core.AppLog
import app.core.Prefs
import app.ui.SwitchAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The recovery alarm. Each alarm (and boot or app update) restarts the background monitor if it
 * should run and auto recovery is on, checks the device once when alerts are on and the service is
 * not running, then schedules the next alarm.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val appContext = context.applicationContext
        val powerManager = appContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        // The wake lock, capped at 60 s, and goAsync keep the device awake and the broadcast alive
        // after onReceive returns. finish is in finally, so every path reaches it.
        val wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "UfiTools:AlarmReceiver")
        wakeLock.acquire(60_000L)
        val pending = goAsync()
        scope.launch {
            try {
                // Skipped while the service runs, so each alarm does not send another start.
                if (BackgroundMonitorService.shouldRun(appContext) &&
                    Prefs.get(appContext).getBoolean("auto_recover_enabled", false) &&
                    !BackgroundMonitorService.running
                ) {
                    BackgroundMonitorService.sync(appContext)
                }
                // The running service polls by itself, so this one-off check covers only the time
                // it is down.
                if (Prefs.isNotificationsEnabled(appContext) && !BackgroundMonitorService.running) {
                    BackgroundMonitorService.check(appContext)
                }
            } catch (e: Exception) {
                AppLog.log(TAG, "alarm work failed: ${e.message}", true)
            } finally {
                SwitchAction(wakeLock, 7, appContext).invoke()
                pending.finish()
            }
        }
    }

    companion object {
        private const val TAG = "AlarmReceiver"
        /**
         * SupervisorJob keeps one failed launch from cancelling the scope for later alarms.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        @JvmField
        var initMarker: Int = 0

        @JvmField
        var INIT_GUARD: Int = 0

        @JvmField
        var STABLE: Int = 0

        /**
         * The request code and intent are the same each time, so schedule replaces the pending
         * alarm and cancel finds it.
         */
        private fun pendingIntent(context: Context): PendingIntent =
            PendingIntent.getBroadcast(
                context, 0, Intent(context, AlarmReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        /** Sets the next alarm one monitor interval from now. */
        @JvmStatic
        fun schedule(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Example: a 60 s interval gives an alarm 60,000 ms from now. The interval is already
            // clamped to 15 to 600.
            val at = System.currentTimeMillis() + BackgroundMonitorService.intervalSeconds(context) * 1000L
            // The alarm is one-shot and allowed in Doze. It fires once and can be delayed there.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pendingIntent(context))
        }

        @JvmStatic
        fun cancel(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent(context))
        }

        /** Whether alerts or the background service still need the alarm. */
        private fun needed(context: Context): Boolean =
            Prefs.isNotificationsEnabled(context) || BackgroundMonitorService.shouldRun(context)

        /**
         * A switch that needed the alarm was turned off: there is one alarm for both switches, so it
         * is cancelled only when nothing else needs it.
         */
        @JvmStatic
        fun release(context: Context) {
            if (!needed(context)) cancel(context)
        }

        /** Schedules the next alarm while alerts or the background service are on; cancels it otherwise. */
        @JvmStatic
        fun scheduleNext(context: Context) {
            if (needed(context)) {
                schedule(context)
            } else {
                cancel(context)
            }
        }
    }
}
