/*
 * Sets up process-wide singletons at startup: an uncaught-exception handler, the logging context
 * and debug flag, dynamic colors on API 31+, a high-importance alert notification channel, and two
 * DAOs. It then bootstraps services, syncs state, schedules the next alarm and registers the
 * widget bitmap cache for memory callbacks. Each shared holder is filled only while still empty,
 * so values already set in the process are kept.
 */
package com.obrinor

import A1.i
import com.google.android.material.color.DynamicColors
import alarm.AlarmScheduler
import sync.StateSyncer

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log

import com.obrinor.db.AppDatabase

import app.core.AlertActions
import app.core.AppDatabaseHolder
import app.core.AppLog
import app.core.CrashHandler
import app.core.Prefs
import app.core.ServiceBootstrapper
import app.core.WidgetBitmapCache

import java.lang.ref.WeakReference

class UfiToolsApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        // 1. 异常处理
        if (CrashHandler.instance == null) {
            // Double-checked locking: the outer check skips the lock once a handler exists, and
            // the inner check stops two threads from both installing one. This runs first so
            // failures in later startup steps reach the handler.
            synchronized(CrashHandler::class.java) {
                if (CrashHandler.instance == null) {
                    val handler = CrashHandler(applicationContext)
                    Thread.setDefaultUncaughtExceptionHandler(handler)
                    CrashHandler.instance = handler
                }
            }
        }

        // 2. 日志
        if (AppLog.contextRef?.get() == null) {
            // Held weakly so the logger does not keep the context alive; the debug flag is false
            // when the preference is unset.
            AppLog.contextRef = WeakReference(applicationContext)
            AppLog.setDebugEnabled(Prefs.preferences(this).getBoolean("debug_enabled", false))
        }

        // 3. 生命周期
        if (Build.VERSION.SDK_INT >= 31) {
            DynamicColors.applyToActivitiesIfAvailable(this)
        }

        // 提前创建高优先级通知渠道
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val defaultUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channel = NotificationChannel("device_alerts", "\u8bbe\u5907\u63d0\u9192", NotificationManager.IMPORTANCE_HIGH)
        channel.description = "\u6d41\u91cf\u4f7f\u7528\u3001\u8bbe\u5907\u72b6\u6001\u5f02\u5e38\u63d0\u9192"
        channel.enableVibration(true)
        // Android reads this as alternating off and on times: wait 0 ms, vibrate 300 ms, pause 200
        // ms, vibrate 300 ms.
        channel.vibrationPattern = longArrayOf(0L, 300L, 200L, 300L)
        channel.setSound(
            defaultUri,
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        channel.enableLights(true)
        channel.lightColor = -38091
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        channel.setShowBadge(true)
        // Creating a channel whose ID already exists is allowed, but Android keeps the user's
        // importance and sound settings, so changes to those fields do not reach existing
        // installs.
        manager.createNotificationChannel(channel)

        // 数据库 DAO 只在首次启动时注入
        if (AlertActions.dao == null) {
            // Same double-checked pattern as the crash handler, and both DAOs are set before the
            // bootstrap and sync steps below run.
            synchronized(AlertActions) {
                if (AlertActions.dao == null) {
                    AlertActions.dao = AppDatabase.getInstance(this).alertDao()
                }
            }
        }
        if (AppDatabaseHolder.dao == null) {
            synchronized(AppDatabaseHolder) {
                if (AppDatabaseHolder.dao == null) {
                    AppDatabaseHolder.dao = AppDatabase.getInstance(this).trafficDao()
                }
            }
        }

        // 4. 提前初始化后台服务参数
        ServiceBootstrapper.bootstrap(this)

        // 5. 同步服务状态 + 重新调度闹钟
        try {
            // Each step has its own try, so a failed sync still lets the alarm be scheduled and
            // the widget callbacks be registered, and no exception here stops application start.
            StateSyncer.syncState(this)
        } catch (e: Exception) {
            i.u("BackgroundMonitorService syncState failed: ", e.message, "UfiToolsApp", false)
        }

        try {
            AlarmScheduler.scheduleNext(this)
        } catch (e: Exception) {
            i.u("AlarmReceiver scheduleNext failed: ", e.message, "UfiToolsApp", false)
        }

        // 6. 注册小组件 Bitmap 缓存的内存回调
        synchronized(WidgetBitmapCache) {
            // The flag is read and set under the lock, so the cache is registered only once even
            // if this code runs again.
            if (!WidgetBitmapCache.callbacksRegistered) {
                applicationContext.registerComponentCallbacks(WidgetBitmapCache)
                WidgetBitmapCache.callbacksRegistered = true
                Log.d("WidgetBitmapCache", "ComponentCallbacks2 registered")
            }
        }
    }
}
