package com.obrinor

import android.app.Dialog
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.AlertActions
import app.core.ApiClient
import app.core.NotificationHelper
import app.core.PopupViewUtil
import app.core.Prefs
import app.core.RequestSigner
import app.core.WifiEntity
import app.ui.RefreshSuccessCoroutine
import app.ui.SharedViewModel
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main screen against the device stand-in, started as a user would: setup first, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val session = DeviceSession()
    private val device get() = session.device

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Dismissed dialogs stay in the shown list; only those still showing count.
     */
    private fun dialogs(title: String) = ShadowDialog.getShownDialogs()
        .filter { it.isShowing && it.findViewById<TextView>(R.id.dialog_title)?.text == title }

    @Test
    fun showsTheDeviceAndFollowsItsChanges() {
        val main = session.startMain().get()
        waitFor("the first load") { main.text(R.id.tv_model) == "UFI-STUB" }
        assertEquals("${device.battery}%", main.text(R.id.tv_battery))
        assertEquals("LTE", main.text(R.id.tv_net_type))
        assertEquals("198.51.100.7", main.text(R.id.tv_ip))

        device.battery = 55
        // 30 shl 30 is 30 × 2^30 bytes, shown as "30.00 GB".
        device.monthlyBytes = 30L shl 30
        waitFor("the next refresh") { main.text(R.id.tv_battery) == "55%" }
        assertTrue(main.text(R.id.tv_traffic), main.text(R.id.tv_traffic).startsWith("30.00 GB"))
    }

    @Test
    fun eachDetailDialogShowsTheDataAndFollowsTheNextRefresh() {
        val main = session.startMain().get()
        waitFor("the first load") { main.text(R.id.tv_model) == "UFI-STUB" }
        // Each card maps to its dialog title and a text the dialog must hold; most are read off
        // the screen so that card and dialog agree.
        val cards = mapOf(
            R.id.card_traffic to ("流量使用情况" to main.text(R.id.tv_traffic)),
            R.id.card_network to ("网络详情" to "LTE"),
            R.id.card_temperature to ("设备温度" to main.text(R.id.tv_temp)),
            R.id.card_cpu to ("CPU 详情" to main.text(R.id.tv_cpu)),
            R.id.card_memory to ("内存详情" to main.text(R.id.tv_mem)),
            R.id.card_storage to ("存储详情" to main.text(R.id.tv_storage)),
            R.id.card_firmware to ("固件与版本" to "WEB_STUB_1.2"),
            R.id.card_ip to ("网络地址详情" to "198.51.100.7"),
            R.id.card_battery to ("电池详情" to main.text(R.id.tv_battery)))
        for ((card, expected) in cards) {
            main.findViewById<View>(card).performClick()
            val dialog: Dialog = dialogs(expected.first).single()
            val shown = texts(dialog.findViewById(R.id.detail_dialog_content))
            assertTrue("${expected.first}: $shown", shown.any { expected.second in it })
            dialog.dismiss()
            // Lets the dismissal finish before the next card opens its dialog.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        }

        main.findViewById<View>(R.id.card_battery).performClick()
        val battery = dialogs("电池详情").single()
        device.battery = 33
        waitFor("the open dialog to follow the refresh") {
            texts(battery.findViewById(R.id.detail_dialog_content)).any { "33%" in it }
        }
        battery.dismiss()
        main.findViewById<View>(R.id.card_memory).performClick()
        val memory = dialogs("内存详情").single()
        // 19/20 is 95 % used, e.g. 950 of 1000 kB; the card then starts with "9", and the open
        // dialog must show the same text.
        device.memUsedKb = device.memTotalKb * 19 / 20
        waitFor("the open memory dialog to follow the refresh") {
            main.text(R.id.tv_mem).startsWith("9") && main.text(R.id.tv_mem) in texts(memory.findViewById(R.id.detail_dialog_content))
        }
    }

    @Test
    fun trafficCardOpensTrafficHistoryWithQuickEntryOn() {
        val main = session.startMain().get()
        waitFor("the first load") { main.text(R.id.tv_model) == "UFI-STUB" }
        Prefs.get(app).edit().putBoolean("traffic_quick_entry", true).commit()
        main.findViewById<View>(R.id.card_traffic).performClick()
        assertEquals(TrafficHistoryActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(dialogs("流量使用情况").isEmpty())
    }

    @Test
    fun manualRefreshRunsOneLoadAtATime() {
        val main = session.startMain().get()
        waitFor("the first load") { main.text(R.id.tv_model) == "UFI-STUB" }
        // Waits until an automatic load is under way, so the presses below land during it.
        waitFor("the next automatic load") { main.viewModel.loading.value == true }
        var deliveries = 0
        main.viewModel.data.observeForever { deliveries++ }
        // observeForever delivers the value it already holds at once; that delivery is not
        // counted.
        deliveries = 0
        // Pressed twice while the automatic load is still on its way: that load gives way to this one.
        val button = main.findViewById<View>(R.id.btn_refresh)
        button.performClick()
        button.performClick()
        // The button stays disabled while the load runs, so the second press does nothing.
        assertTrue(!button.isEnabled)
        waitFor("the manual refresh") { main.text(R.id.tv_refresh_status) == "刷新成功" }
        // Three more seconds, so a late delivery from the load that gave way would still be
        // counted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, deliveries)
        assertTrue(button.isEnabled)
    }

    @Test
    fun aRefusedTokenGivesTheAccessHint() {
        val main = session.startMain().get()
        waitFor("the first load") { main.text(R.id.tv_model) == "UFI-STUB" }
        device.token = "changed on the device"
        waitFor("the access hint") { PopupViewUtil.currentView?.let { texts(it) }.orEmpty().any { it.startsWith("访问受限") } }
    }

    @Test
    fun connectionErrorShowsOnceAndRetryWorksWhenTheDeviceIsBack() {
        val main = session.startMain().get()
        waitFor("the first load") { main.text(R.id.tv_model) == "UFI-STUB" }
        device.stop()
        waitFor("the connection-error dialog") { dialogs("连接失败").isNotEmpty() }
        // A minute more of looper time with the device still down, after which there must still be
        // a single dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60))
        val error = dialogs("连接失败").single()

        device.battery = 44
        device.start()
        // The positive button retries.
        error.findViewById<View>(R.id.dialog_btn_positive).performClick()
        waitFor("the retried load") { main.text(R.id.tv_battery) == "44%" }
        assertTrue(dialogs("连接失败").isEmpty())
    }

    @Test
    fun backFromTheConfigScreenTheScreenRefreshesAgain() {
        val controller = session.startMain()
        val main = controller.get()
        waitFor("the first load") { main.text(R.id.tv_model) == "UFI-STUB" }
        device.stop()
        waitFor("the connection-error dialog") { dialogs("连接失败").isNotEmpty() }
        // The negative button opens the config screen instead.
        dialogs("连接失败").single().findViewById<View>(R.id.dialog_btn_negative).performClick()
        assertEquals(ConfigModifyActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        controller.pause().stop()

        device.battery = 41
        device.start()
        // Coming back to the screen must start its refreshes again.
        controller.restart().start().resume()
        waitFor("the refresh after coming back") { main.text(R.id.tv_battery) == "41%" }
    }

    @Test
    fun badgeFollowsTheUnreadAlerts() = runBlocking {
        Prefs.setNotificationsEnabled(app, true)
        val main = session.startMain().get()
        val badge = main.findViewById<View>(R.id.badge_alerts)
        NotificationHelper.raiseAlert(app, "cpu", "CPU 占用过高", "CPU 占用 95%")
        waitFor("the badge") { badge.visibility == View.VISIBLE }
        AlertActions.markAsRead(app, AlertActions.listAlertsPaged(10, 0).single().alertId)
        waitFor("the badge to go") { badge.visibility == View.GONE }
    }

    @Test
    fun failuresAreCountedByKindAndResetBySuccess() = runBlocking {
        val model = SharedViewModel()
        val events = ArrayList<String>()
        suspend fun fail(error: String) {
            // With no data passed in, the outcome is judged from ApiClient.lastError.
            ApiClient.lastError = error
            RefreshSuccessCoroutine(null, false, model, app, { events += "success" }, { events += "error:$it" },
                { msg, flag -> events += "message:$flag:$msg" })
        }
        // An API error gives up on the third in a row, a network error on the second.
        repeat(3) { fail("HTTP 500 Server Error") }
        // Two failures bring a message each; the third gives up and sets the count back to 0.
        assertEquals(listOf("message:false:同步失败: HTTP 500 Server Error", "message:false:同步失败: HTTP 500 Server Error", "error:api"), events)
        assertEquals(0, model.apiFailures)
        events.clear()
        // A 401 gives the access hint, with the flag set, instead of the sync-failed message.
        fail("HTTP 401 Unauthorized Unauthorized")
        fail("network error: ConnectException: Failed to connect")
        fail("network error: SocketTimeoutException: timeout")
        assertEquals(listOf("message:true:访问受限，请在设置中检查管理口令", "message:false:同步失败: network error: ConnectException: Failed to connect", "error:network"), events)
        // The 401 counted as an API failure; giving up on the network errors leaves that count
        // alone.
        assertEquals(1, model.apiFailures)

        // A success clears both counters, so the failures before it no longer count.
        fail("network error: ConnectException: Failed to connect")
        Prefs.setServerAddress(app, device.address())
        Prefs.get(app).edit().putString("auth_token", RequestSigner.sha256Hex(device.token)).commit()
        val info: WifiEntity? = ApiClient.loadConfig(app, true)
        assertNotNull(info)
        events.clear()
        RefreshSuccessCoroutine(info, true, model, app, { events += "success" }, { events += "error:$it" }, { _, _ -> })
        assertEquals(listOf("success"), events)
        assertEquals(0, model.apiFailures + model.networkFailures)
        assertTrue(model.connected)
        fail("network error: ConnectException: Failed to connect")
        // After the success, one network failure brings only a message again, not "error:network".
        assertEquals("message:false:同步失败: network error: ConnectException: Failed to connect", events.last())
    }

    @Test
    fun aSnapshotWithoutTheVersionAndWanRepliesComparesAndHashes() {
        // Their texts are left null, as is the model.
        fun snapshot() = WifiEntity(null, "1.00 GB", "--", "-91", "--", "85", 85, "--", "--", null, null, null, "--", "--",
            "--", 0, 0, 0, 0, 0, 0, "", null, null, false, null, emptyList<Any>(), emptyMap<Any, Any>(), emptyMap<String, String>(),
            0, 0, 0, 0, 0, 0, null, null, null, null, null, null, null, null, null, -1, 0, 0, 0, 0)
        // Equal builds with null fields must compare equal and hash alike without throwing.
        assertEquals(snapshot(), snapshot())
        assertEquals(snapshot().hashCode(), snapshot().hashCode())
    }
}
