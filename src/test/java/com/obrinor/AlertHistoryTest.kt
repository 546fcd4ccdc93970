package com.obrinor

import android.app.Dialog
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.alerts.AlertRecord
import app.core.AlertActions
import app.core.NotificationHelper
import app.core.Prefs
import app.ui.AlertViewHolder
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The alert history screen, driven as a user would, on alerts stored through the monitor's own NotificationHelper. */
@RunWith(RobolectricTestRunner::class)
class AlertHistoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val types = listOf("battery", "cpu", "memory", "temp", "daily_flow")

    /** The database and the preferences outlive a test here, so each test starts (and leaves) with no alerts and no settings. */
    @Before
    @After
    fun noAlertsAndNoSettings() = runBlocking {
        Prefs.get(app).edit().clear().commit()
        // clear() removes this flag too, so it is set again afterwards; the mark-all-read test
        // counts the posted notifications.
        Prefs.setNotificationsEnabled(app, true)
        AlertActions.refresh(app)
    }

    /** Alerts number from..from+n-1, message "m<i>", type by i; a few ms apart so newest first is certain. */
    private fun raise(n: Int, from: Int = 1) = runBlocking {
        for (i in from until from + n) {
            // Two alerts in the same millisecond could sort either way.
            Thread.sleep(2)
            // The type index is i % 5, so m5, m10, m15, m20 and m25 are the "battery" alerts the
            // filter test relies on.
            NotificationHelper.raiseAlert(app, types[i % types.size], "标题$i", "m$i")
        }
    }

    /** Many alerts at once, stored through AlertActions as the monitor stores them, a second apart and all in the past. */
    private fun store(n: Int) = runBlocking {
        // The last alert lands at start + n * 1000 = now; for n = 101 the first is 100 s old.
        val start = System.currentTimeMillis() - n * 1000L
        for (i in 1..n) {
            AlertActions.insert(app, AlertRecord(0L, types[i % types.size], "标题$i", "m$i", start + i * 1000L, false))
        }
    }

    /**
     * One page of 10 000 rows holds every alert these tests store, so this reads the whole table,
     * newest first.
     */
    private fun rows(): List<AlertRecord> = runBlocking { AlertActions.listAlertsPaged(10_000, 0) }

    private fun open(): AlertHistoryActivity =
        Robolectric.buildActivity(AlertHistoryActivity::class.java).setup().visible().get().also { idle() }

    /**
     * Runs the paused main looper and moves its clock forward by ms.
     */
    private fun idle(ms: Long = 50) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the database work and the main looper run until [done] holds. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // Wall-clock limit, so a condition that never holds fails instead of hanging.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // The sleep gives the database threads real time; idle() then delivers what they
            // posted.
            Thread.sleep(10)
            idle()
        }
        // Lets work that follows the condition, such as counts and redraws, finish before the test
        // asserts.
        idle(500)
    }

    /** First lines of the messages in the list, top to bottom. */
    private val AlertHistoryActivity.shown: List<String>
        get() = adapter.currentList.map { (it as AlertRecord).message.substringBefore('\n') }

    private val AlertHistoryActivity.indicator: String
        get() = (paginationBar.findViewWithTag<TextView>("page_indicator")).text.toString()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun views(view: View, text: String): List<View> = when (view) {
        is TextView -> if (view.text.toString() == text) listOf(view) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it), text) }
        else -> emptyList()
    }

    /**
     * Fails if the newest dialog was already dismissed.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    private fun Dialog.title() = findViewById<TextView>(R.id.dialog_title).text.toString()

    private fun Dialog.body() = texts(findViewById(R.id.detail_dialog_content))

    /** Taps the [index]th view of this dialog that shows [text]. */
    private fun Dialog.tap(text: String, index: Int = 0) {
        // [index] picks among views with the same text, such as the two "100" choices in settings.
        views(window!!.decorView, text)[index].performClick()
        idle()
    }

    private fun AlertHistoryActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun AlertHistoryActivity.page(tag: String) {
        paginationBar.findViewWithTag<View>(tag).performClick()
        idle()
    }

    private fun AlertHistoryActivity.openDetail(position: Int): Dialog {
        (alertList.findViewHolderForAdapterPosition(position) as AlertViewHolder).anchor.performClick()
        idle()
        return dialog()
    }

    @Test
    fun listShowsNewestFirstWithItsSubtitleEmptyTextAndHiddenBars() {
        val empty = open()
        assertEquals("共 0 条", empty.tvSubtitle.text.toString())
        assertEquals("暂无警报记录", empty.tvEmptyText.text.toString())
        assertEquals(View.VISIBLE, empty.emptyState.visibility)
        for (hidden in listOf(empty.alertList, empty.actionBar, empty.filterRow, empty.paginationBar)) {
            assertEquals(View.GONE, hidden.visibility)
        }

        raise(12)
        val screen = open()
        waitFor("the first page and the counts") { screen.shown.size == 10 && screen.tvSubtitle.text.toString() == "共 12 条，12 条未读" }
        // 12 alerts at 10 a page: page 1 holds m12 down to m3, and m2 and m1 go to page 2.
        assertEquals((12 downTo 3).map { "m$it" }, screen.shown)
        assertEquals("1 / 2", screen.indicator)
        for (shownView in listOf(screen.alertList, screen.actionBar, screen.filterRow, screen.paginationBar)) {
            assertEquals(View.VISIBLE, shownView.visibility)
        }
        assertEquals(View.GONE, screen.emptyState.visibility)
        val firstRow = screen.alertList.findViewHolderForAdapterPosition(0) as AlertViewHolder
        assertEquals("标题12", firstRow.title.text.toString())
    }

    @Test
    fun anAlertStoredWhileTheScreenIsOpenShowsInTheList() {
        raise(3)
        val screen = open()
        waitFor("three rows") { screen.shown.size == 3 }

        raise(1, from = 4)
        waitFor("the new alert on top") { screen.shown.firstOrNull() == "m4" && screen.tvSubtitle.text.toString() == "共 4 条，4 条未读" }
        assertEquals(listOf("m4", "m3", "m2", "m1"), screen.shown)
    }

    @Test
    fun pagesMoveFirstPreviousNextLastAndJumpToAClampedPage() {
        raise(25)
        val screen = open()
        waitFor("page 1 of 3") { screen.indicator == "1 / 3" && screen.shown.size == 10 }
        assertFalse(screen.paginationBar.findViewWithTag<View>("page_prev").isEnabled)

        screen.page("page_next")
        // With 25 alerts, page 1 holds m25..m16, page 2 m15..m6 and page 3 m5..m1.
        waitFor("page 2") { screen.shown.firstOrNull() == "m15" }
        assertEquals("2 / 3", screen.indicator)
        screen.page("page_last")
        waitFor("page 3") { screen.shown == (5 downTo 1).map { "m$it" } }
        assertFalse(screen.paginationBar.findViewWithTag<View>("page_next").isEnabled)
        screen.page("page_prev")
        waitFor("back to page 2") { screen.indicator == "2 / 3" }
        screen.page("page_first")
        waitFor("page 1") { screen.shown.firstOrNull() == "m25" }

        // A jump with no number, or with a page below 1, only closes the dialog.
        for (bad in listOf("", "0")) {
            screen.page("page_indicator")
            val jump = dialog()
            assertEquals("跳转到页码", jump.title())
            jump.window!!.decorView.findViewWithTag<EditText>("jump_input").setText(bad)
            jump.tap("跳转")
            waitFor("the jump dialog to close") { !jump.isShowing }
            assertEquals("1 / 3", screen.indicator)
        }
        // A page above the last is clamped to the last.
        screen.page("page_indicator")
        dialog().apply { window!!.decorView.findViewWithTag<EditText>("jump_input").setText("99") }.tap("跳转")
        waitFor("the last page") { screen.indicator == "3 / 3" && screen.shown.firstOrNull() == "m5" }
        // The view model counts pages from 1.
        assertEquals(3, screen.viewModel.page.value)
    }

    @Test
    fun filterByTypeAndReadStateThenClearIt() = runBlocking {
        raise(25)
        val ids = rows().associate { it.message.substringBefore('\n') to it.alertId }
        // m5 and m15 are battery alerts, so the unread battery ones left are m25, m20 and m10.
        AlertActions.markAsRead(app, ids.getValue("m5"))
        AlertActions.markAsRead(app, ids.getValue("m15"))
        val screen = open()
        waitFor("the first page") { screen.shown.size == 10 }

        screen.tap(R.id.btn_filter)
        dialog().apply {
            assertEquals("筛选警报", title())
            tap("电量")
            tap("未读")
            tap("应用")
        }
        waitFor("unread battery alerts") { screen.shown == listOf("m25", "m20", "m10") }
        assertEquals("类型: 电量  状态: 未读", screen.tvFilterState.text.toString())
        assertEquals(View.GONE, screen.paginationBar.visibility)

        screen.tap(R.id.btn_filter)
        dialog().apply { tap("已读"); tap("应用") }
        waitFor("read battery alerts") { screen.shown == listOf("m15", "m5") }

        // A filter that hides every alert says so, while the counts still cover all alerts.
        screen.tap(R.id.btn_filter)
        dialog().apply { tap("设备上线"); tap("应用") }
        waitFor("no match") { screen.shown.isEmpty() && screen.emptyState.visibility == View.VISIBLE }
        assertEquals("无匹配结果，请调整筛选条件", screen.tvEmptyText.text.toString())
        // 25 alerts with m5 and m15 read leaves 23 unread.
        assertEquals("共 25 条，23 条未读", screen.tvSubtitle.text.toString())

        screen.tap(R.id.btn_filter)
        dialog().tap("清除筛选")
        waitFor("all alerts again") { screen.shown.firstOrNull() == "m25" && screen.indicator == "1 / 3" }
        assertEquals("类型: 全部  状态: 全部", screen.tvFilterState.text.toString())
    }

    @Test
    fun detailShowsTheMessageAndTimeThenMarksReadAndDeletes() {
        raise(2)
        val screen = open()
        waitFor("two rows") { screen.shown.size == 2 }
        val newest = rows().first()
        // Formatted with the default locale, the same pattern the dialog text is compared against.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(newest.timestamp))

        val detail = screen.openDetail(0)
        assertEquals("标题2", detail.title())
        // The stored message carries its trigger time; the dialog shows the record's own time instead.
        assertTrue(newest.message.contains("触发时间: "))
        assertEquals(listOf("m2", "触发时间: $time", "● 未读 — 右滑卡片可快速标记已读"), detail.body())
        detail.tap("标记已读")
        waitFor("the alert to be read") {
            rows().first().isRead && (screen.adapter.currentList[0] as AlertRecord).isRead && screen.tvSubtitle.text.toString() == "共 2 条，1 条未读"
        }
        assertFalse(rows()[1].isRead)

        val readDetail = screen.openDetail(0)
        assertEquals(listOf("m2", "触发时间: $time", "左滑卡片可快速删除"), readDetail.body())
        readDetail.tap("删除")
        waitFor("the alert to be deleted") { rows().size == 1 && screen.shown == listOf("m1") }
        assertEquals("m1", rows().single().message.substringBefore('\n'))
    }

    /** Drags row [position] sideways by [fraction] of its width with real touch events, then lets it spring back. */
    private fun AlertHistoryActivity.swipe(position: Int, fraction: Float) {
        val row = alertList.findViewHolderForAdapterPosition(position)!!.itemView
        val at = IntArray(2).also { row.getLocationInWindow(it) }
        val x = at[0] + row.width / 2f
        val y = at[1] + row.height / 2f
        // The list is drawn after every event so anything that follows the drag while drawing runs
        // as it would on screen.
        val canvas = Canvas(Bitmap.createBitmap(alertList.width, alertList.height, Bitmap.Config.ARGB_8888))
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            // Each step moves fraction * width / 10 further, 30 ms apart: width 1000 and fraction
            // 0.6 give 60 px a step and 600 px at step 10.
            val event = MotionEvent.obtain(start, start + step * 30L, action, x + row.width * fraction * step / 10, y, 0)
            dispatchTouchEvent(event)
            event.recycle()
            alertList.draw(canvas)
        }
        send(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, step)
        send(MotionEvent.ACTION_UP, 10)
        idle(500)
    }

    @Test
    fun swipeRightMarksReadAndSwipeLeftDeletes() {
        raise(3)
        val screen = open()
        waitFor("three rows") { screen.shown.size == 3 }

        screen.swipe(0, 0.6f)
        waitFor("the swiped alert to be read") { rows().first().isRead }
        assertEquals(listOf(true, false, false), rows().map { it.isRead })

        // After the first swipe, position 1 is m2, so deleting it leaves m3 and m1.
        screen.swipe(1, -0.6f)
        waitFor("the swiped alert to be deleted") { rows().size == 2 }
        assertEquals(listOf("m3", "m1"), rows().map { it.message.substringBefore('\n') })
        waitFor("the list to follow") { screen.shown == listOf("m3", "m1") }

        // A short drag is not a swipe.
        screen.swipe(1, 0.1f)
        idle(500)
        assertEquals(listOf(true, false), rows().map { it.isRead })
    }

    @Test
    fun clearAllDeletesEveryAlertOnlyAfterConfirmation() {
        raise(3)
        val screen = open()
        waitFor("three rows") { screen.shown.size == 3 }

        screen.tap(R.id.btn_clear)
        dialog().apply {
            assertEquals("清空警报历史", title())
            assertEquals(listOf("确定要清空所有警报记录吗？此操作不可撤销。"), body())
            tap("取消")
        }
        idle(500)
        assertEquals(3, rows().size)

        screen.tap(R.id.btn_clear)
        dialog().tap("清空")
        waitFor("an empty history") { rows().isEmpty() && screen.emptyState.visibility == View.VISIBLE && screen.tvSubtitle.text.toString() == "共 0 条" }
        assertEquals("暂无警报记录", screen.tvEmptyText.text.toString())
        assertEquals(View.GONE, screen.actionBar.visibility)
        assertEquals(View.GONE, screen.filterRow.visibility)
    }

    @Test
    fun markAllReadMarksEveryAlertReadAndRemovesTheirNotifications() {
        raise(12)
        val screen = open()
        waitFor("the first page") { screen.shown.size == 10 }
        val notifications = app.getSystemService(NotificationManager::class.java)
        // One notification per raised alert, since the setup turns notifications on.
        assertEquals(12, notifications.activeNotifications.size)

        screen.tap(R.id.btn_mark_all_read)
        waitFor("every alert read") {
            rows().all { it.isRead } && screen.tvSubtitle.text.toString() == "共 12 条" && screen.adapter.currentList.all { (it as AlertRecord).isRead }
        }
        assertEquals(0, notifications.activeNotifications.size)
    }

    @Test
    fun settingsSavePageSizeAndMaximumAndTrimTheOldestUnlessUnlimited() {
        // Inserted through AlertActions without the 2 ms pause per alert that raise() takes.
        store(101)
        val screen = open()
        waitFor("the first page") { screen.shown.size == 10 }

        // Unlimited keeps all 101 alerts; a page of 50 shows.
        screen.tap(R.id.btn_settings)
        dialog().apply {
            assertEquals("通知历史记录设置", title())
            tap("50")
            tap("不限")
            tap("保存")
        }
        // 101 alerts at 50 a page make 3 pages.
        waitFor("pages of 50") { screen.shown.size == 50 && screen.indicator == "1 / 3" }
        assertEquals(50, Prefs.get(app).getInt("alert_page_size", 0))
        assertEquals(0, Prefs.get(app).getInt("alert_max_count", -1))
        assertEquals(101, rows().size)

        // A maximum of 100 (the second "100": the first is a page size) drops the oldest alert.
        screen.tap(R.id.btn_settings)
        dialog().apply { tap("100", 1); tap("保存") }
        waitFor("100 alerts kept") { rows().size == 100 && screen.indicator == "1 / 2" }
        assertEquals(100, Prefs.get(app).getInt("alert_max_count", 0))
        // Trimming to 100 drops m1, the oldest, so m2 is now the last row.
        assertEquals("m2", rows().last().message.substringBefore('\n'))

        // New alerts keep to the maximum as well.
        raise(1, from = 102)
        waitFor("the new alert on top") { screen.shown.firstOrNull() == "m102" }
        assertEquals(100, rows().size)
        // m102 pushes out m2, keeping the count at 100.
        assertEquals("m3", rows().last().message.substringBefore('\n'))
    }
}
