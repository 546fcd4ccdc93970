package com.obrinor

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.common.CoroutineResults
import app.core.AnimatedDialog
import app.core.DeviceInfoUi
import app.core.Prefs
import app.ui.ConfigClearAction
import app.ui.ConfigSaveAction
import app.ui.DialogDismissListener2
import app.ui.SaveOrToggleClickListener
import app.ui.ThemeApplyAction
import app.ui.protocolDetectConfig
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Connection settings: login profile (group A) and device address + token (group B). */
class ConfigModifyActivity : AppCompatActivity() {
    companion object {
        @JvmField val REQUEST_CODE = 0
        @JvmField val STABLE = 0
    }

    @JvmField var host = ""
    @JvmField var port = ""
    @JvmField var username = ""
    @JvmField var password = ""
    @JvmField var mode = ""
    @JvmField var deviceId = ""
    @JvmField var token = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_config_modify)
        findViewById<View>(R.id.btn_back).setOnClickListener { ConfigClearAction(this, 0).invoke() }
        findViewById<View>(R.id.row_profile).setOnClickListener { editGroup(0) }
        findViewById<View>(R.id.row_device).setOnClickListener { editGroup(1) }
        findViewById<View>(R.id.btn_reset).setOnClickListener { confirmReset() }
        reloadConfig()
    }

    fun reloadConfig() {
        host = Prefs.getHost(this) ?: ""
        port = Prefs.getPort(this) ?: ""
        username = Prefs.getUsername(this) ?: ""
        password = Prefs.getPassword(this) ?: ""
        mode = Prefs.getMode(this) ?: ""
        deviceId = Prefs.getDeviceId(this) ?: ""
        token = Prefs.prefs(this).getString("raw_token", "") ?: ""
        refreshViews()
    }

    fun refreshViews() {
        findViewById<TextView>(R.id.tv_profile).text =
            "主机: ${host.ifEmpty { "--" }}  端口: ${port.ifEmpty { "--" }}\n用户: ${username.ifEmpty { "--" }}  模式: ${mode.ifEmpty { "auto" }}"
        findViewById<TextView>(R.id.tv_device).text =
            "设备地址: ${deviceId.ifEmpty { "--" }}\n管理口令: ${if (token.isEmpty()) "--" else "•".repeat(token.length.coerceAtMost(8))}"
    }

    /**
     * Called after a save: what was cached from the old address or token goes, as after setup, and
     * the device's protocol is probed again (to the end, even when the screen is closed at once).
     */
    fun persistChanges() {
        CoroutineResults.applySettings(this)
        lifecycleScope.launch { withContext(NonCancellable) { protocolDetectConfig(this@ConfigModifyActivity) } }
    }

    private fun editGroup(group: Int) {
        val fields = ArrayList<EditText>()
        val label = if (group == 0) "登录配置" else "设备连接"
        val values = if (group == 0) listOf("主机" to host, "端口" to port, "用户名" to username, "密码" to password, "模式 (auto/http/https)" to mode.ifEmpty { "auto" })
        else listOf("设备地址" to deviceId, "管理口令" to token)
        lateinit var dialog: AnimatedDialog
        dialog = DeviceInfoUi.showDialog(this, label, 0, { content: Any? ->
            for ((hint, value) in values) {
                val field = DeviceInfoUi.createInputField(this, hint, value, InputType.TYPE_CLASS_TEXT)
                fields.add(field)
                (content as LinearLayout).addView(field)
            }
            Unit
        }, "保存", { _: Any? -> SaveOrToggleClickListener(fields, ConfigSaveAction(this, group), this, label, dialog, 0).onClick(null) },
            "取消", { _: Any? -> DialogDismissListener2(dialog, 2).onClick(null) }, 0)
    }

    private fun confirmReset() {
        lateinit var dialog: AnimatedDialog
        dialog = DeviceInfoUi.showDialog(this, "恢复默认配置", 0, { content: Any? ->
            (content as LinearLayout).addView(TextView(this).apply { text = "确认清空登录配置？" })
            Unit
        }, "确认", { _: Any? -> ThemeApplyAction(ConfigClearAction(this, 1), this, dialog).invoke() },
            "取消", { _: Any? -> DialogDismissListener2(dialog, 2).onClick(null) }, 0)
    }
}
