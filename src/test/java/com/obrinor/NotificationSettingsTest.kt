package com.obrinor

import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Looper.getMainLooper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.controls.ValueSettingView
import app.core.Prefs
import app.ui.NotificationSettingsCallback
import app.ui.RangeValidator
import app.ui.SettingsActionFunction
import com.obrinor.service.BackgroundMonitorService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Notification settings: each threshold dialog, the master and device-online switches, the links. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {
    /**
     * Reads the shared preferences each time, so values written by the screen are seen at once.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = Prefs.get(app)
    /**
     * One GB is 2^30 bytes, so 10 GB is stored as 10737418240.
     */
    private val GB = 1073741824L

    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    private fun text(root: View, text: String): TextView =
        views(root).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text } ?: error("no \"$text\" in $root")

    /** Clicks the text, or the row that holds it, as a touch would: only when it is enabled. */
    private fun click(root: View, text: String) {
        var view: View = text(root, text)
        // Walks up to the first view with a click listener, as a touch on a row's label would. If
        // no view up the tree has one, the walk ends in an exception.
        while (!view.hasOnClickListeners()) view = view.parent as View
        assertTrue("\"$text\" is disabled", view.isEnabled)
        view.performClick()
        // Runs the posted work so that stored values and the dialog are updated before the next
        // assertion.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** Opens the screen from the settings hub, as a user does; the options are usable once notifications are on. */
    private fun open(notificationsOn: Boolean = true): NotificationSettingsActivity {
        // Written before the screen is built so that it reads this state when created.
        Prefs.setNotificationsEnabled(app, notificationsOn)
        val hub = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        text(hub.window.decorView, "通知设置").performClick()
        // Starts the screen from the intent the hub sent, so it gets whatever extras the hub puts
        // on it.
        return Robolectric.buildActivity(NotificationSettingsActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
    }

    private fun screen(activity: NotificationSettingsActivity) = activity.window.decorView

    /**
     * Looked up again on every call, because a click can replace the dialog with a new one.
     */
    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    private fun type(value: String): CharSequence? {
        val input = dialog().findViewWithTag<EditText>("custom_input_field")
        input.setText(value)
        click(dialog(), "确定")
        // The error belongs to the field that got the text, so it still shows after the click.
        return input.error
    }

    /**
     * Runs one threshold dialog: the stored value is shown, a chip, the slider (one key press)
     * and a typed value are saved, wrong input is refused, and the switch turns the check on and off.
     */
    private fun thresholdJob(row: String, key: String?, valueKey: String, stored: Int, unit: String, chip: Int, slid: Int, typed: Int, range: String) {
        prefs.edit().putInt(valueKey, stored).apply()
        val activity = open()
        click(screen(activity), row)
        // The stored value shows with a space before the unit; chips show without one.
        text(dialog(), "$stored $unit")
        click(dialog(), "$chip$unit")
        assertEquals(chip, prefs.getInt(valueKey, 0))
        val slider = views(dialog()).filterIsInstance<ValueSettingView>().single()
        // One key press moves the slider one step. In the cases below a step is 10 (60 to 70), 5
        // (40 to 45) or 60 (120 to 180).
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertEquals(slid, prefs.getInt(valueKey, 0))
        text(dialog(), "$slid $unit")
        click(dialog(), "自定义数值 ›")
        assertNull(type("$typed"))
        assertEquals(typed, prefs.getInt(valueKey, 0))
        // 1000 is above every range tested, so it is refused as out of range. "-" is refused as
        // not a number, and the saved value stays.
        assertEquals("请输入 $range 之间的值", type("1000"))
        assertEquals("请输入有效数字", type("-"))
        assertEquals(typed, prefs.getInt(valueKey, 0))
        if (key != null) {
            click(dialog(), "启用")
            assertTrue(prefs.getBoolean(key, false))
            click(dialog(), "启用")
            assertFalse(prefs.getBoolean(key, true))
        }
        click(dialog(), "完成")
        // Done closes the dialog, and the screen drops its reference to it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(activity.activeDialog)
    }

    @Test
    fun memoryThreshold() = thresholdJob("内存占用过高提醒", "notify_memory", "notify_memory_threshold", 80, "%", 60, 70, 95, "50.0-100.0")

    @Test
    fun batteryThreshold() = thresholdJob("电量过低提醒", "notify_battery", "notify_battery_threshold", 20, "%", 30, 40, 15, "10.0-50.0")

    @Test
    fun cpuThreshold() = thresholdJob("CPU 异常占用提醒", "notify_cpu", "notify_cpu_threshold", 90, "%", 50, 60, 25, "20.0-100.0")

    @Test
    fun temperatureThreshold() = thresholdJob("温度过高提醒", "notify_temp", "notify_temp_threshold", 70, "°C", 40, 45, 99, "30.0-100.0")

    @Test
    fun checkInterval() = thresholdJob("监控检查间隔", null, "monitor_interval_sec", 60, "秒", 120, 180, 600, "15.0-600.0")

    /** A traffic dialog: shown in GB, saved in bytes from a chip and a typed value, wrong input refused. */
    private fun trafficJob(row: String, key: String, storedGb: Long, chip: Int, typed: String, typedBytes: Long, range: String) {
        // The value is stored in bytes, not in GB.
        prefs.edit().putLong("${key}_threshold", storedGb * GB).apply()
        val activity = open()
        click(screen(activity), row)
        text(dialog(), "$storedGb GB")
        click(dialog(), "${chip}GB")
        assertEquals(chip * GB, prefs.getLong("${key}_threshold", 0))
        text(dialog(), "$chip GB")
        click(dialog(), "自定义数值 ›")
        // The field shows the value the dialog opened with, not the chip picked since.
        assertEquals("$storedGb", dialog().findViewWithTag<EditText>("custom_input_field").text.toString())
        assertNull(type(typed))
        assertEquals(typedBytes, prefs.getLong("${key}_threshold", 0))
        assertEquals("请输入 $range 之间的值", type("1000"))
        assertEquals("请输入有效数字", type("-1"))
        assertEquals(typedBytes, prefs.getLong("${key}_threshold", 0))
        click(dialog(), "启用")
        assertTrue(prefs.getBoolean(key, false))
        click(dialog(), "完成")
        // The screen row shows whole GB only, so 2.5 shows as "2 GB".
        assertEquals("${typed.toFloat().toInt()} GB", text(screen(activity), "${typed.toFloat().toInt()} GB").text)
    }

    @Test
    fun dailyTraffic() = trafficJob("今日流量提醒", "notify_daily_flow", 10, 5, "2.5", 5L * GB / 2, "1.0-100.0")

    @Test
    fun monthlyTraffic() = trafficJob("本月流量提醒", "notify_monthly_flow", 100, 200, "300", 300 * GB, "10.0-500.0")

    @Test
    fun masterSwitchAsksForPermissionAndDeniedStaysOff() {
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        manager.setNotificationsEnabled(false)
        val activity = open(false)
        click(screen(activity), "开启通知")
        assertFalse(Prefs.isNotificationsEnabled(app))
        text(dialog(), "需要通知权限")
        click(dialog(), "去授权")
        val request = shadowOf(activity).lastRequestedPermission
        // Both results below come back with this request code.
        assertEquals(201, request.requestCode)
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions.single())
        // A denied result leaves notifications off, and the threshold rows stay disabled.
        activity.onRequestPermissionsResult(201, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(Prefs.isNotificationsEnabled(app))
        assertFalse(text(screen(activity), "内存占用过高提醒").parent.let { (it as View).isEnabled })

        // The manager is turned on before the granted result, as the system would be after a
        // grant.
        manager.setNotificationsEnabled(true)
        activity.onRequestPermissionsResult(201, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(Prefs.isNotificationsEnabled(app))
        assertTrue(text(screen(activity), "内存占用过高提醒").parent.let { (it as View).isEnabled })
    }

    @Test
    fun masterSwitchStartsAndStopsTheMonitorAtTheSavedInterval() {
        prefs.edit().putInt("monitor_interval_sec", 120).apply()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val activity = open(false)
        click(screen(activity), "开启通知")
        assertTrue(Prefs.isNotificationsEnabled(app))
        val alarm = alarms.peekNextScheduledAlarm()!!
        // The first alarm is due about 120 s from now, give or take 5 s.
        assertEquals(120_000.0, (alarm.triggerAtMs - System.currentTimeMillis()).toDouble(), 5_000.0)
        assertEquals(120, BackgroundMonitorService.intervalSeconds(app))

        // Turning notifications on also asks the user to set up background keep-alive.
        text(dialog(), "后台保活")
        click(dialog(), "去设置")
        assertEquals(BackgroundKeepAliveActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        click(screen(activity), "开启通知")
        // Turning them off cancels the scheduled alarm.
        assertFalse(Prefs.isNotificationsEnabled(app))
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun deviceOnlineSwitch() {
        val activity = open()
        click(screen(activity), "设备上线提醒")
        assertTrue(prefs.getBoolean("notify_device_online", false))
        click(screen(activity), "设备上线提醒")
        assertFalse(prefs.getBoolean("notify_device_online", true))
    }

    @Test
    fun channelSettingsAndKeepAliveLinks() {
        val activity = open()
        click(screen(activity), "系统通知渠道设置")
        val channel = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.CHANNEL_NOTIFICATION_SETTINGS", channel.action)
        assertEquals("device_alerts", channel.getStringExtra("android.provider.extra.CHANNEL_ID"))
        assertEquals(app.packageName, channel.getStringExtra("android.provider.extra.APP_PACKAGE"))
        click(screen(activity), "后台保活")
        assertEquals(BackgroundKeepAliveActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun savedSettingsAreShownWhenTheScreenIsReopened() {
        val first = open()
        click(screen(first), "电量过低提醒")
        click(dialog(), "启用")
        click(dialog(), "40%")
        click(dialog(), "完成")
        first.finish()
        val again = open()
        // The screen shows "40%", while the dialog shows "40 %".
        text(screen(again), "40%")
        click(screen(again), "电量过低提醒")
        text(dialog(), "40 %")
    }

    @Test
    fun validatorsAndUnitRules() {
        val range = RangeValidator(10f, 500f)
        assertNull(range.invoke("10"))
        assertNull(range.invoke("500"))
        assertEquals("请输入 10.0-500.0 之间的值", range.invoke("9.9"))
        assertEquals("请输入有效数字", range.invoke(""))
        val traffic = SettingsActionFunction(10f, 500f)
        // The traffic validator accepts 0 even though it is below 10. It reports a negative value
        // as not a number, not as out of range.
        assertNull(traffic.invoke("0"))
        assertEquals("请输入有效数字", traffic.invoke("-1"))

        val activity = open()
        NotificationSettingsCallback(activity, 10).invoke(33f)
        // 33 s is stored as 30.
        assertEquals(30, prefs.getInt("monitor_interval_sec", 0))
        NotificationSettingsCallback(activity, 3).invoke(1.5f)
        // 1.5 GB is 1.5 × 2^30 = 1610612736 bytes. Reopening the screen reads that back as 1.5.
        assertEquals(1610612736L, prefs.getLong("notify_monthly_flow_threshold", 0))
        assertEquals(1.5f, open().monthlyFlowThresholdGb, 0f)
    }
}
