package com.obrinor

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper.getMainLooper
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import alarm.AlarmScheduler
import app.core.AlertActions
import app.core.NotificationHelper
import app.core.Prefs
import com.obrinor.service.BackgroundMonitorService
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog

/** The background monitor, the recovery alarm and the keep-alive screen, against the device stand-in. */
@RunWith(RobolectricTestRunner::class)
class MonitorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = Prefs.get(app)
    @get:Rule
    val session = DeviceSession()
    private val device get() = session.device
    private val services = ArrayList<ServiceController<BackgroundMonitorService>>()
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * 2^30 bytes.
     */
    private val GB = 1073741824L

    /**
     * Destroyed so that no monitor keeps polling into the next test.
     */
    @After
    fun stop() = services.forEach { it.destroy() }

    /** Points the app at the stand-in through the setup screen, as a first start does, and waits for its first load. */
    private fun setUpDevice() {
        session.setUp()
        waitFor("the setup's first load") { lastPoll() > 0 }
    }

    private fun idle(seconds: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** Clicks the text, or the row that holds it, as a touch would. */
    private fun click(root: View, text: String) {
        var view: View = views(root).filterIsInstance<TextView>().first { it.text.toString() == text }
        // Climbs from the text to the nearest ancestor with a click listener.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        idle(1)
    }

    private fun keepAlive() = Robolectric.buildActivity(BackgroundKeepAliveActivity::class.java).setup()

    private fun BackgroundKeepAliveActivity.row(id: Int) = findViewById<View>(id).also { it.performClick(); idle(1) }

    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** The service the app asked the system to start, created and started as the system would. */
    private fun startedService(): ServiceController<BackgroundMonitorService> {
        // Takes the intent off the queue, so each call sees the next start.
        val intent = shadowOf(app).nextStartedService
        assertEquals(BackgroundMonitorService::class.java.name, intent.component!!.className)
        // Flags 0 and start id 1, as for a first start by the system.
        return Robolectric.buildService(BackgroundMonitorService::class.java, intent).create().startCommand(0, 1)
            .also { services += it }
    }

    private fun stoppedService(): Intent? = shadowOf(app).nextStoppedService

    private fun alerts() = runBlocking { AlertActions.listAlertsPaged(100, 0) }

    /**
     * Only alert notifications; the service's foreground notification is on another channel.
     */
    private fun posted(): List<Notification> = notifications.allNotifications.filter { it.channelId == "device_alerts" }

    /**
     * Each poll saves its time under this key.
     */
    private fun lastPoll() = prefs.getLong("last_config_time", 0)

    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    private fun enableChecks() {
        prefs.edit().putBoolean("notify_memory", true).putBoolean("notify_cpu", true).putBoolean("notify_battery", true)
            .putBoolean("notify_temp", true).putBoolean("notify_daily_flow", true).putBoolean("notify_monthly_flow", true)
            .putBoolean("notify_device_online", true).commit()
    }

    /**
     * Turns the monitor on from the keep-alive screen, with notifications on, and returns the started
     * service once its first poll has read the device.
     */
    private fun monitorOn(interval: Int = 60): ServiceController<BackgroundMonitorService> {
        setUpDevice()
        Prefs.setNotificationsEnabled(app, true)
        prefs.edit().putInt("monitor_interval_sec", interval).commit()
        keepAlive().get().row(R.id.row_background_service)
        val before = lastPoll()
        // A poll newer than the one before the switch shows that the service itself polled.
        return startedService().also { waitFor("the monitor's first poll") { lastPoll() > before } }
    }

    private fun setBelow() {
        device.memUsedKb = device.memTotalKb * 50 / 100
        device.cpu = 30.0
        device.battery = 60
        device.temp = 45.0
        device.dailyBytes = 2 * GB
        device.monthlyBytes = 30 * GB
    }

    private fun setPast() {
        device.memUsedKb = device.memTotalKb * 90 / 100
        device.cpu = 97.0
        device.battery = 10
        device.temp = 80.0
        device.dailyBytes = 11 * GB
        device.monthlyBytes = 101 * GB
    }

    @Test
    fun eachCheckPastItsThresholdStoresAndPostsOneAlertAndNoneBelow() {
        enableChecks()
        setBelow()
        monitorOn(interval = 30)
        // Time for a poll with every value below its threshold, which must store nothing.
        Thread.sleep(300)
        assertEquals(0, alerts().size)

        setPast()
        // An alert is stored, then posted: wait for both.
        waitFor("the alerts") { alerts().size == 6 && posted().size == 6 }
        assertEquals(setOf("memory", "cpu", "battery", "temp", "daily_flow", "monthly_flow"), alerts().map { it.type }.toSet())
        assertEquals(alerts().map { it.title }.toSet(), posted().map { it.title() }.toSet())

        // Still past on the next poll: nothing new.
        val second = lastPoll()
        // Waits a full poll with the values still past.
        waitFor("the next poll") { lastPoll() > second }
        Thread.sleep(300)
        assertEquals(6, alerts().size)
        assertEquals(6, posted().size)
    }

    @Test
    fun thePollFollowsTheSavedInterval() {
        monitorOn(interval = 30)
        // The first poll ends after it saved its time: let it end, so that the wait for the next one starts now.
        Thread.sleep(500)
        shadowOf(getMainLooper()).idle()
        val first = lastPoll()
        // 29 s of the 30 s interval, so no poll is due yet.
        idle(29)
        // Real time for a poll that ran too early to save its time before the check.
        Thread.sleep(500)
        assertEquals(first, lastPoll())
        // Now 31 s have passed, so the next poll is due.
        idle(2)
        // No more time passes on the main thread: the poll is due now.
        for (i in 0 until 500) if (lastPoll() == first) Thread.sleep(20)
        assertTrue(lastPoll() > first)
    }

    @Test
    fun deviceOnlineAlertWhenTheDeviceAnswersAgain() {
        prefs.edit().putBoolean("notify_device_online", true).commit()
        monitorOn(interval = 15)
        device.stop()
        // The failed poll stores the device as offline; going offline raises no alert.
        waitFor("the failed poll") { !prefs.getBoolean("monitor_last_online", true) }
        Thread.sleep(300)
        assertEquals(0, alerts().size)

        device.start()
        var seen = alerts()
        waitFor("the online alert") { alerts().also { seen = it }.isNotEmpty() && posted().isNotEmpty() }
        assertEquals("device_online", seen.single().type)
        assertEquals("设备已恢复在线", posted().single().title())
    }

    @Test
    fun foregroundNotificationShowsTheCustomTitleAndTextOrTheDefaults() {
        val service = monitorOn()
        val shown = shadowOf(service.get()).lastForegroundNotification
        assertEquals("UFI Tools 后台监控", shown.title())
        assertEquals("正在监控设备状态", shown.text())

        val screen = keepAlive().get()
        screen.row(R.id.row_custom_notification)
        val (title, text) = views(dialog()).filterIsInstance<EditText>()
        // The title is saved trimmed, and a blank text falls back to the default.
        title.setText(" 路由器监控 ")
        text.setText("   ")
        click(dialog(), "确认")
        val custom = notifications.getNotification(NotificationHelper.SERVICE_NOTIFICATION_ID)
        assertEquals("路由器监控", custom.title())
        assertEquals("正在监控设备状态", custom.text())
        assertEquals("路由器监控", screen.findViewById<View>(R.id.row_custom_notification).findViewById<TextView>(R.id.row_summary).text)

        screen.row(R.id.row_custom_notification)
        click(dialog(), "恢复默认")
        // The reset stores an empty string rather than removing the key.
        assertEquals("", prefs.getString("custom_notif_title", null))
        assertEquals("UFI Tools 后台监控", notifications.getNotification(NotificationHelper.SERVICE_NOTIFICATION_ID).title())
    }

    @Test
    fun serviceRunsWhileBothSwitchesAreOnAndTheAlarmStaysForAlerts() {
        setUpDevice()
        val screen = keepAlive().get()
        screen.row(R.id.row_background_service)
        assertTrue(prefs.getBoolean("background_service_enabled", false))
        // The switch alone is saved, but with notifications off no service starts.
        assertNull("notifications are off: no monitor", shadowOf(app).nextStartedService)
        assertEquals("后台监控已关闭", screen.findViewById<TextView>(R.id.tv_status_summary).text)

        val settings = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        // This switch turns notifications on; with the service switch already on, the service
        // starts.
        click(settings.window.decorView, "开启通知")
        startedService()
        assertNotNull(alarms.peekNextScheduledAlarm())

        // Service off, alerts on: the service stops, the alarm that checks for alerts stays.
        screen.row(R.id.row_background_service)
        assertFalse(prefs.getBoolean("background_service_enabled", true))
        assertEquals(BackgroundMonitorService::class.java.name, stoppedService()!!.component!!.className)
        // Destroyed as the system would after the stop request.
        services.removeAt(0).destroy()
        assertNotNull(alarms.peekNextScheduledAlarm())

        // Service on again, then the notifications master switch off: the service stops and no alarm is left.
        screen.row(R.id.row_background_service)
        startedService()
        assertEquals("后台监控运行中", screen.findViewById<TextView>(R.id.tv_status_summary).text)
        // The second press turns notifications off again.
        click(settings.window.decorView, "开启通知")
        assertNotNull(stoppedService())
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun theAlarmChecksTheDeviceAndIsSetAgainByTheReceiver() {
        setUpDevice()
        Prefs.setNotificationsEnabled(app, true)
        prefs.edit().putBoolean("notify_battery", true).putInt("monitor_interval_sec", 120).commit()
        device.battery = 8
        AlarmScheduler.scheduleNext(app)
        val alarm = alarms.peekNextScheduledAlarm()!!
        // Due 120 s from now, within a second.
        assertEquals(120_000.0, (alarm.triggerAtMs - System.currentTimeMillis()).toDouble(), 1_000.0)

        alarms.fireAlarm(alarm)
        waitFor("the alert from the alarm") { alerts().size == 1 }
        assertEquals("battery", alerts().single().type)
        // The receiver sets the next alarm after the one that fired.
        waitFor("the next alarm") { alarms.peekNextScheduledAlarm()?.let { it.triggerAtMs > alarm.triggerAtMs } == true }
    }

    @Test
    fun autoRecoverRestartsTheMonitorFromTheAlarm() {
        setUpDevice()
        Prefs.setNotificationsEnabled(app, true)
        val screen = keepAlive().get()
        screen.row(R.id.row_background_service)
        assertNotNull(shadowOf(app).nextStartedService)
        screen.row(R.id.row_auto_recover)
        assertTrue(prefs.getBoolean("auto_recover_enabled", false))
        val alarm = alarms.peekNextScheduledAlarm()!!

        // The system dropped the service; the alarm starts it again.
        alarms.fireAlarm(alarm)
        // The fired alarm asks the system to start the monitor again.
        waitFor("the restart") { shadowOf(app).peekNextStartedService() != null }
        startedService()
    }

    @Test
    fun keepAliveRowsOpenTheirScreensAndTheWhitelistCardShowsItsState() {
        val controller = keepAlive()
        val screen = controller.get()
        val whitelist = screen.findViewById<View>(R.id.whitelist_card).findViewById<TextView>(R.id.row_summary)
        idle(1)
        assertEquals("点击加入白名单", whitelist.text)
        screen.row(R.id.whitelist_card)
        val request = shadowOf(screen).nextStartedActivity
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", request.action)
        assertEquals("package:${app.packageName}", request.dataString)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        // The card reads its state again on resume.
        controller.pause().resume()
        idle(1)
        assertEquals("已加入白名单", whitelist.text)

        screen.row(R.id.row_autostart)
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(screen).nextStartedActivity.action)
        // With this manufacturer the autostart row opens the vendor's own screen instead of the
        // app details.
        ShadowBuild.setManufacturer("Xiaomi")
        screen.row(R.id.row_autostart)
        assertEquals("com.miui.securitycenter", shadowOf(screen).nextStartedActivity.component!!.packageName)
        screen.row(R.id.row_accessibility)
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(screen).nextStartedActivity.action)
        screen.row(R.id.btn_back)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun hideFromRecentsAsksFirstAndCancelLeavesItOff() {
        val screen = keepAlive().get()
        screen.row(R.id.row_hide_recents)
        assertTrue(views(dialog()).filterIsInstance<TextView>().any { it.text.startsWith("开启后本应用将从最近任务列表中隐藏") })
        click(dialog(), "取消")
        assertFalse(prefs.getBoolean("hide_from_recents", true))

        screen.row(R.id.row_hide_recents)
        // Only turning it on asks first; the next press turns it off at once.
        click(dialog(), "确认开启")
        assertTrue(prefs.getBoolean("hide_from_recents", false))
        screen.row(R.id.row_hide_recents)
        assertFalse(prefs.getBoolean("hide_from_recents", true))
    }

    @Test
    fun eachCheckFiresFromJustPastItsThresholdOnceAndRearmsBelowIt() = runBlocking {
        setUpDevice()
        Prefs.setNotificationsEnabled(app, true)
        enableChecks()
        // Device-online is off here so that only the six value checks add alerts.
        prefs.edit().putBoolean("notify_device_online", false).putInt("notify_memory_threshold", 80)
            .putInt("notify_cpu_threshold", 90).putInt("notify_battery_threshold", 20).putInt("notify_temp_threshold", 70)
            .putLong("notify_daily_flow_threshold", 10 * GB).putLong("notify_monthly_flow_threshold", 100 * GB).commit()
        // The stand-in wanders by up to 1 % (memory, CPU) and 0.5 °C on each read; traffic only grows by kilobytes.
        fun justBelow() {
            device.memUsedKb = device.memTotalKb * 78 / 100
            device.cpu = 88.0
            device.battery = 21
            device.temp = 69.0
            // 10 GB less 64 MiB stays below even as traffic grows by kilobytes, while one byte
            // over the limit is past it.
            device.dailyBytes = 10 * GB - 64L * 1048576
            device.monthlyBytes = 100 * GB - 64L * 1048576
        }
        fun justPast() {
            device.memUsedKb = device.memTotalKb * 82 / 100
            device.cpu = 92.0
            // The battery alert fires at the threshold itself (20 with a threshold of 20); 21
            // stays quiet.
            device.battery = 20
            device.temp = 71.0
            device.dailyBytes = 10 * GB + 1
            device.monthlyBytes = 100 * GB + 1
        }
        justBelow()
        // Runs one check in place, without a service.
        BackgroundMonitorService.check(app)
        assertEquals(0, alerts().size)
        justPast()
        BackgroundMonitorService.check(app)
        assertEquals(listOf("battery", "cpu", "daily_flow", "memory", "monthly_flow", "temp"), alerts().map { it.type }.sorted())
        // A third check still past adds nothing: each alert fires once until its value goes back
        // below.
        BackgroundMonitorService.check(app)
        assertEquals(6, alerts().size)
        justBelow()
        BackgroundMonitorService.check(app)
        justPast()
        BackgroundMonitorService.check(app)
        // Below, then past again, re-arms all six: 12 in all.
        assertEquals(12, alerts().size)

        // A check that is off stays quiet past its threshold, and so do all with notifications off.
        justBelow()
        BackgroundMonitorService.check(app)
        prefs.edit().putBoolean("notify_cpu", false).commit()
        justPast()
        BackgroundMonitorService.check(app)
        // Five more, not six, because the CPU check is off.
        assertEquals(17, alerts().size)
        assertEquals(2, alerts().count { it.type == "cpu" })
        justBelow()
        BackgroundMonitorService.check(app)
        Prefs.setNotificationsEnabled(app, false)
        justPast()
        BackgroundMonitorService.check(app)
        // With notifications off, no check adds an alert.
        assertEquals(17, alerts().size)
    }
}
