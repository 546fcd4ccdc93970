package com.obrinor

import android.app.Dialog
import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import app.alerts.TrafficRecord
import app.core.AppDatabaseHolder
import app.core.PopupViewUtil
import app.core.Prefs
import app.core.countDailyTrafficRecords
import app.core.queryHourlyTrafficRecords
import com.google.android.material.button.MaterialButton
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Traffic records saved from the main screen's refreshes against the device stand-in, and the traffic history screen. */
@RunWith(RobolectricTestRunner::class)
class TrafficHistoryTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule
    val session = DeviceSession()
    private val device get() = session.device

    private fun startMain(): MainActivity = session.startMain().get()

    /** Settings, then its traffic history row, as a user opens the screen. */
    private fun openHistory(): ActivityController<TrafficHistoryActivity> {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The list is reached by position: the content view's first child, then its first child. A
        // layout change there breaks this.
        val list = (settings.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.single { it.text == "流量历史" }.performClick()
        // Built from the intent Settings started, so it carries whatever the row's tap put in it.
        return Robolectric.buildActivity(TrafficHistoryActivity::class.java, shadowOf(settings).nextStartedActivity).setup()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun dialog(title: String): Dialog = ShadowDialog.getShownDialogs()
        .single { it.isShowing && it.findViewById<TextView>(R.id.dialog_title)?.text == title }

    /**
     * Empty when no popup is showing.
     */
    private fun toast(): List<String> = PopupViewUtil.currentView?.let { texts(it) }.orEmpty()

    /**
     * The indicator reads "current / total", e.g. "1 / 2".
     */
    private fun TrafficHistoryActivity.page() = paginationBar.findViewWithTag<TextView>("page_indicator").text.toString()

    /** The first row the list shows, as its texts. */
    private fun TrafficHistoryActivity.firstRow() = recyclerView.getChildAt(0)?.let { texts(it) }.orEmpty()

    private fun TrafficHistoryActivity.turn(tag: String) = paginationBar.findViewWithTag<View>(tag).performClick()

    /**
     * Opens the jump dialog by tapping the page indicator, types text, confirms, then runs the
     * looper for one second.
     */
    private fun TrafficHistoryActivity.jump(text: String) {
        paginationBar.findViewWithTag<View>("page_indicator").performClick()
        val jump = dialog("跳转到页码")
        jump.findViewById<View>(R.id.detail_dialog_content).findViewWithTag<EditText>("jump_input").setText(text)
        jump.findViewById<View>(R.id.dialog_btn_positive).performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** A tap as the finger gives it: the reset day's confirm button answers touches only. */
    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        // Both events carry the same down time, as one gesture needs; (1, 1) lies inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /**
     * Fields follow the table: id, dateKey, timestamp, daily bytes, monthly bytes, recordType.
     */
    private fun daily(key: String, day: Long, month: Long) = TrafficRecord(0L, key, 0L, day, month, "daily")

    @Test
    fun eachRefreshStoresTheDayAndTheHourWithTheDevicesCountersAndPrunesOldRows() = runBlocking {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Local dates in the dateKey format, so they compare with saved keys as text.
        fun daysAgo(days: Int) = format.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.time)
        AppDatabaseHolder.recordDao().insertRecord(daily(daysAgo(400), 1L, 1L))
        AppDatabaseHolder.recordDao().insertRecord(daily(daysAgo(30), 2L, 2L))
        Prefs.get(app).edit().putBoolean("traffic_hourly_record", true).commit()
        // shl 30 multiplies by 2^30: 3 GiB today, 40 GiB this month.
        device.dailyBytes = 3L shl 30
        device.monthlyBytes = 40L shl 30

        val main = startMain()
        var deliveries = 0
        main.viewModel.data.observeForever { if (it != null) deliveries++ }
        waitFor("two refreshes") { deliveries >= 2 }
        val shown = main.viewModel.data.value!!
        fun days() = runBlocking { AppDatabaseHolder.recordDao().getDailyRecordsPage(10, 0) }
        // Saving trails the delivery, so this waits until the newest saved day matches the latest
        // shown value.
        waitFor("the saved day") { days().first().bytes == main.viewModel.data.value!!.dailyRawBytes }
        val rows = days()
        val day = rows.first()
        // Checked with >= so that a later refresh saving larger counters still passes.
        assertTrue(day.bytes >= 3L shl 30 && day.monthBytes >= 40L shl 30 && day.bytes >= shown.dailyRawBytes)
        assertEquals(main.viewModel.data.value!!.monthlyRawBytes, day.monthBytes)
        assertEquals(format.format(Date(day.timestamp)), day.time)
        // One row a day, replaced on each save; the 400-day-old row is gone, the 30-day-old one stays.
        assertEquals(listOf(day.time, daysAgo(30)), rows.map { it.time })

        @Suppress("UNCHECKED_CAST")
        val hours = queryHourlyTrafficRecords(10, 0) as List<TrafficRecord>
        val hour = hours.first()
        assertEquals(SimpleDateFormat("yyyy-MM-dd-HH", Locale.US).format(Date(hour.timestamp)), hour.time)
        assertTrue(hour.bytes >= 3L shl 30 && hour.monthBytes >= 40L shl 30)
        // No hour key appears twice.
        assertEquals(hours.map { it.time }.distinct(), hours.map { it.time })
    }

    @Test
    fun theRecordSwitchOffStoresNothing() = runBlocking {
        val history = openHistory().get()
        val record = history.findViewById<Switch>(R.id.switch_record)
        assertTrue(record.isChecked)
        record.performClick()
        // The default is true, so false means the switch wrote it.
        assertFalse(Prefs.get(app).getBoolean("traffic_record_enabled", true))

        val main = startMain()
        var deliveries = 0
        main.viewModel.data.observeForever { if (it != null) deliveries++ }
        waitFor("two refreshes") { deliveries >= 2 }
        assertEquals(0, countDailyTrafficRecords())
    }

    @Test
    fun dailyAndMonthlyViewsShowTheRowsPagedByThePageSize() = runBlocking {
        // 25 days: November 1 to 20 and December 1 to 5; a day's counters grow by 1 MB and 100 MB.
        val days = (1..20).map { "2026-11-%02d".format(it) to it } + (1..5).map { "2026-12-%02d".format(it) to it }
        // Day n stores n MB and 100n MB, so December 5 shows 5.0 MB and 500.0 MB.
        for ((key, n) in days) AppDatabaseHolder.recordDao().insertRecord(daily(key, n * (1L shl 20), n * 100 * (1L shl 20)))
        val history = openHistory().get()
        // Page 1 holds 20 rows, December 5 back to November 6; page 2 starts at November 5.
        waitFor("the daily view") { history.page() == "1 / 2" && history.recyclerView.childCount > 0 }
        assertEquals("每日流量使用历史", history.subtitleView.text.toString())
        assertEquals(listOf("2026/12/05", "日流量: 5.0 MB", "月累计: 500.0 MB"), history.firstRow())

        history.turn("page_next")
        waitFor("page 2") { history.page() == "2 / 2" && history.firstRow().firstOrNull() == "2026/11/05" }

        history.findViewById<View>(R.id.tab_monthly).performClick()
        waitFor("the monthly view") { history.firstRow() == listOf("2026年12月", "月流量: 500.0 MB") }
        assertEquals("每月流量使用统计", history.subtitleView.text.toString())
        // A month shows its largest monthly counter: November 20's 2000 MB is 2000 / 1024 = 1.95
        // GB.
        assertEquals(listOf("2026年11月", "月流量: 1.95 GB"), texts(history.recyclerView.getChildAt(1)))
        assertEquals(View.GONE, history.paginationBar.visibility)

        history.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(history.isFinishing)
    }

    @Test
    fun pagingTurnsAndJumpsWithinThePages() = runBlocking {
        for (n in 1..25) AppDatabaseHolder.recordDao().insertRecord(daily("2026-11-%02d".format(n), n.toLong(), n.toLong()))
        // At 10 rows a page, 25 days make three pages: 25–16, 15–6, 5–1.
        Prefs.get(app).edit().putInt("traffic_page_size", 10).commit()
        val history = openHistory().get()
        waitFor("the daily view") { history.page() == "1 / 3" && history.recyclerView.childCount > 0 }
        history.turn("page_last")
        waitFor("the last page") { history.page() == "3 / 3" && history.firstRow().firstOrNull() == "2026/11/05" }
        history.turn("page_prev")
        waitFor("page 2") { history.page() == "2 / 3" && history.firstRow().firstOrNull() == "2026/11/15" }
        // A page past the end lands on the last one; a page of 0 or text changes nothing.
        history.jump("99")
        waitFor("the jump") { history.page() == "3 / 3" }
        history.jump("0")
        history.jump("abc")
        waitFor("the page kept") { history.page() == "3 / 3" && history.firstRow().firstOrNull() == "2026/11/05" }
        history.turn("page_first")
        waitFor("page 1") { history.page() == "1 / 3" && history.firstRow().firstOrNull() == "2026/11/25" }
    }

    @Test
    fun settingsDialogSetsPageSizeHourlyViewAndCheckedResetDay() = runBlocking {
        // 12 days fit one page at the default size, so the pagination bar is hidden.
        for (n in 1..12) AppDatabaseHolder.recordDao().insertRecord(daily("2026-11-%02d".format(n), n.toLong(), n.toLong()))
        // Hourly rows over a day change: each hour shows what it used, the first hour of a day its own counter.
        val mb = 1L shl 20
        for ((key, counters) in listOf("2026-12-05-23" to (500 * mb to 10_000 * mb), "2026-12-06-00" to (20 * mb to 10_020 * mb), "2026-12-06-01" to (50 * mb to 10_050 * mb)))
            AppDatabaseHolder.recordDao().insertRecord(TrafficRecord(0L, key, 0L, counters.first, counters.second, "hourly"))
        val history = openHistory().get()
        waitFor("the daily view") { history.recyclerView.childCount > 0 }
        assertEquals(View.GONE, history.paginationBar.visibility)

        history.findViewById<View>(R.id.btn_settings).performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        val settings = dialog("记录设置")
        val content = settings.findViewById<ViewGroup>(R.id.detail_dialog_content)
        fun find(text: String): View {
            fun search(view: View): View? = when {
                view is TextView && view.text == text -> view
                view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { search(view.getChildAt(it)) }
                else -> null
            }
            return search(content)!!
        }
        // The switch rows answer a tap on the row that holds the title.
        (find("每小时记录").parent.parent as View).performClick()
        (find("快捷入口").parent.parent as View).performClick()
        assertTrue(Prefs.get(app).getBoolean("traffic_hourly_record", false))
        assertTrue(Prefs.get(app).getBoolean("traffic_quick_entry", false))
        find("10").performClick()

        val resetDay = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ViewGroup>()
            .single { it.childCount == 2 && it.getChildAt(0) is EditText }
        val input = resetDay.getChildAt(0) as EditText
        val confirm = resetDay.getChildAt(1) as MaterialButton
        assertEquals("1", input.text.toString())
        // Only 1 to 28 is accepted; zero, 29, text and empty are refused and the stored day stays
        // 1.
        for (wrong in listOf("0", "29", "abc", "")) {
            input.setText(wrong)
            tap(confirm)
            assertTrue(wrong, "请输入1~28之间的日期" in toast())
        }
        assertEquals(1, Prefs.get(app).getInt("traffic_monthly_reset_day", 1))
        input.setText("15")
        tap(confirm)
        assertTrue(toast().toString(), "已设为每月15日" in toast())
        assertEquals(15, Prefs.get(app).getInt("traffic_monthly_reset_day", 1))

        settings.findViewById<View>(R.id.dialog_btn_positive).performClick()
        assertEquals(10, Prefs.get(app).getInt("traffic_page_size", 0))
        waitFor("the hourly view") { history.subtitleView.text == "每小时流量消耗记录" && history.firstRow().firstOrNull() == "12-06 01:00" && history.recyclerView.childCount == 3 }
        // 01:00 shows 50 − 20 = 30 MB and 10050 − 10020 = 30 MB; 00:00 shows its own 20 MB and
        // 10020 − 10000 = 20 MB.
        assertEquals(listOf("12-06 01:00", "每小时流量: 30.0 MB", "每小时月增量: 30.0 MB"), texts(history.recyclerView.getChildAt(0)))
        assertEquals(listOf("12-06 00:00", "每小时流量: 20.0 MB", "每小时月增量: 20.0 MB"), texts(history.recyclerView.getChildAt(1)))
    }
}
