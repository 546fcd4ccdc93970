package com.obrinor

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.core.ApiClient
import app.core.PopupViewUtil
import app.core.Prefs
import app.core.RequestSigner
import java.time.Duration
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
import org.robolectric.shadows.ShadowDialog

/** First-run setup and the connection-config screen, against the device stand-in. */
@RunWith(RobolectricTestRunner::class)
class SetupConfigTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val session = DeviceSession()
    private val device get() = session.device

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Exactly one showing dialog must have this title; none or two fails.
     */
    private fun dialog(title: String) = ShadowDialog.getShownDialogs()
        .single { it.isShowing && it.findViewById<TextView>(R.id.dialog_title)?.text == title }

    /** Opens a dialog of the config screen, types [values] into its fields and presses [button]. */
    private fun editInDialog(screen: ConfigModifyActivity, row: Int, title: String, values: List<String>, button: Int) {
        screen.findViewById<View>(row).performClick()
        val dialog = dialog(title)
        val fields = views(dialog.findViewById(R.id.detail_dialog_content)).filterIsInstance<EditText>()
        // The counts must match, since zip would drop extra values without failing.
        assertEquals(values.size, fields.size)
        // Values go into the fields in the order the fields appear in the view tree.
        fields.zip(values).forEach { (field, value) -> field.setText(value) }
        dialog.findViewById<View>(button).performClick()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun popupTexts() = PopupViewUtil.currentView?.let { views(it) }.orEmpty()
        .filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun firstStartShowsSetupAndSavingReachesTheDeviceWithItsProtocol() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val toSetup = shadowOf(first).nextStartedActivity
        assertEquals(SetupActivity::class.java.name, toSetup.component!!.className)
        // Without a finished setup, the main screen starts setup and closes itself.
        assertTrue(first.isFinishing)

        val setupController = Robolectric.buildActivity(SetupActivity::class.java, toSetup).setup()
        val setup = setupController.get()
        setup.findViewById<EditText>(R.id.et_address).setText(device.address())
        // The spaces around the token must not reach the device. The load below works only with
        // the exact token.
        setup.findViewById<EditText>(R.id.et_token).setText(" ${device.token} ")
        // The stand-in answers nothing while the test holds it, so the protocol probe is still on its
        // way when the setup screen goes after its finish(), as it does on a device.
        synchronized(device) {
            setup.findViewById<View>(R.id.btn_save).performClick()
            Thread.sleep(500)
            // The screen is destroyed while the lock is still held, so the probe answers only
            // after the screen is gone.
            setupController.pause().stop().destroy()
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(setup).nextStartedActivity).setup().get()
        waitFor("the first load") { main.text(R.id.tv_model) == "UFI-STUB" }
        assertEquals("${device.battery}%", main.text(R.id.tv_battery))
        // The protocol the probe found is still saved, even though the setup screen is gone.
        waitFor("the protocol found") { Prefs.get(app).getString("device_protocol", null) == "http" }
    }

    @Test
    fun setupWithEmptyFieldsStoresTheDefaults() {
        // No first sync, so nothing calls the default address.
        Prefs.get(app).edit().putBoolean("auto_sync_enabled", false).commit()
        val setup = Robolectric.buildActivity(SetupActivity::class.java).setup().get()
        setup.findViewById<EditText>(R.id.et_address).setText("  ")
        setup.findViewById<View>(R.id.btn_save).performClick()

        assertEquals("192.168.0.1:2333", Prefs.getDeviceId(app))
        assertEquals("admin", Prefs.get(app).getString("raw_token", null))
        // The auth key is the SHA-256 hex of the raw token.
        assertEquals(RequestSigner.sha256Hex("admin"), ApiClient.authKey(app))
        assertTrue(Prefs.isSetupDone(app))
        assertEquals(MainActivity::class.java.name, shadowOf(setup).nextStartedActivity.component!!.className)
        assertTrue(setup.isFinishing)
    }

    @Test
    fun configDialogsSaveWhatWasTypedCancelKeepsItAndResetRestoresTheDefaults() {
        Prefs.setServerAddress(app, device.address())
        Prefs.get(app).edit().putString("raw_token", "admin").putString("auth_token", RequestSigner.sha256Hex("admin")).commit()
        val first = Robolectric.buildActivity(ConfigModifyActivity::class.java).setup()
        // The spaces around the host are trimmed, and the mode is shown in lower case.
        editInDialog(first.get(), R.id.row_profile, "登录配置", listOf(" 10.0.0.2 ", "8080", "root", "pw", "HTTPS"), R.id.dialog_btn_positive)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("主机: 10.0.0.2  端口: 8080\n用户: root  模式: https", first.get().text(R.id.tv_profile))
        // Saved again as the reopened dialog shows it: the mode stays.
        first.get().findViewById<View>(R.id.row_profile).performClick()
        dialog("登录配置").findViewById<View>(R.id.dialog_btn_positive).performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        editInDialog(first.get(), R.id.row_device, "设备连接", listOf(device.address(), "secret"), R.id.dialog_btn_positive)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Cancel throws away this address and token; the next screen still shows what was saved
        // before.
        editInDialog(first.get(), R.id.row_device, "设备连接", listOf("127.0.0.1:9", "other"), R.id.dialog_btn_negative)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        first.get().findViewById<View>(R.id.btn_back).performClick()
        assertTrue(first.get().isFinishing)
        first.pause().stop().destroy()

        val again = Robolectric.buildActivity(ConfigModifyActivity::class.java).setup().get()
        assertEquals("主机: 10.0.0.2  端口: 8080\n用户: root  模式: https", again.text(R.id.tv_profile))
        // The token is always shown masked.
        assertEquals("设备地址: ${device.address()}\n管理口令: ••••••", again.text(R.id.tv_device))
        assertEquals("pw", Prefs.getPassword(app))
        assertEquals(RequestSigner.sha256Hex("secret"), ApiClient.authKey(app))

        // Reset empties the login profile but keeps the device connection.
        again.findViewById<View>(R.id.btn_reset).performClick()
        dialog("恢复默认配置").findViewById<View>(R.id.dialog_btn_positive).performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("主机: --  端口: --\n用户: --  模式: auto", again.text(R.id.tv_profile))
        // Each getter returns an empty string after reset, so the joined string is empty.
        assertEquals("", Prefs.getHost(app) + Prefs.getPort(app) + Prefs.getUsername(app) + Prefs.getPassword(app) + Prefs.getMode(app))
        assertEquals("设备地址: ${device.address()}\n管理口令: ••••••", again.text(R.id.tv_device))
    }

    @Test
    fun aTokenChangedInTheConfigScreenIsWhatTheClientSendsNext() {
        // A long interval: the main screen loads again only when asked, or when the token changed.
        Prefs.get(app).edit().putInt("main_refresh_seconds", 3600).commit()
        val mainController = session.startMain()
        val main = mainController.get()
        waitFor("the first load") { main.text(R.id.tv_model) == "UFI-STUB" }
        // The first load writes this cache time.
        assertTrue(Prefs.get(app).contains("cache_version_info_time"))

        device.token = "secret"
        device.battery = 47
        // The device now wants a new token, so a refresh with the old one gets the
        // access-restricted hint.
        main.findViewById<View>(R.id.btn_refresh).performClick()
        waitFor("the access hint") { popupTexts().any { it.startsWith("访问受限") } }

        mainController.pause().stop()
        val config = Robolectric.buildActivity(ConfigModifyActivity::class.java).setup()
        editInDialog(config.get(), R.id.row_device, "设备连接", listOf(device.address(), "secret"), R.id.dialog_btn_positive)
        // Saving a new token clears the cached times, so the next load goes to the device.
        assertFalse(Prefs.get(app).contains("cache_version_info_time"))
        assertFalse(Prefs.get(app).contains("cache_need_token_time"))
        config.get().findViewById<View>(R.id.btn_back).performClick()
        config.pause().stop().destroy()

        // Resuming the main screen brings a load with the new token, even with the long interval.
        mainController.restart().start().resume()
        waitFor("a load with the new token") { main.text(R.id.tv_battery) == "47%" }
    }
}
