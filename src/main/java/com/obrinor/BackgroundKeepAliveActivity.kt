package com.obrinor

import android.app.ActivityManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.core.DeviceInfoUi
import app.core.Prefs
import app.ui.BackgroundKeepAliveAction
import app.ui.BackgroundKeepAliveCallback
import app.ui.BatteryOptimizationAction
import app.ui.batteryOptCheck
import com.obrinor.service.BackgroundMonitorService
import kotlinx.coroutines.launch

/** Keeps background monitoring alive: whitelist, autostart, recovery alarm, service, recents. */
class BackgroundKeepAliveActivity : AppCompatActivity() {
    companion object {
        @JvmField val initMarker = 0
    }

    @JvmField var pendingAction: Any? = null
    @JvmField var whitelisted: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_background_keep_alive)
        click(R.id.btn_back) { BatteryOptimizationAction(this, 0).invoke() }
        click(R.id.row_autostart) { BatteryOptimizationAction(this, 1).invoke() }
        click(R.id.row_accessibility) { BatteryOptimizationAction(this, 2).invoke() }
        click(R.id.row_custom_notification) { BatteryOptimizationAction(this, 3).invoke() }
        click(R.id.whitelist_card) { BatteryOptimizationAction(this, 4).invoke() }
        toggle(R.id.row_auto_recover, "auto_recover_enabled") { BackgroundKeepAliveAction(this, 1).invoke(it) }
        toggle(R.id.row_background_service, "background_service_enabled") { BackgroundKeepAliveAction(this, 2).invoke(it) }
        val hideRow = findViewById<ViewGroup>(R.id.row_hide_recents)
        val hide = BackgroundKeepAliveCallback(this, hideRow, 1)
        toggle(R.id.row_hide_recents, "hide_from_recents") { hide.invoke(it) }
        updateStatusViews()
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { batteryOptCheck(this@BackgroundKeepAliveActivity) }
    }

    private fun click(id: Int, action: () -> Unit) {
        findViewById<View>(id).setOnClickListener { action() }
    }

    private fun toggle(id: Int, key: String, onChange: (Boolean) -> Unit) {
        val row = findViewById<ViewGroup>(id)
        // each switch colours its own track
        row.findViewById<View>(R.id.switch_track).background.mutate()
        row.setOnClickListener {
            val on = !Prefs.prefs(this).getBoolean(key, false)
            DeviceInfoUi.updateToggleState(row, on)
            onChange(on)
        }
    }

    private fun summary(id: Int, text: String) {
        findViewById<ViewGroup>(id).findViewById<TextView>(R.id.row_summary)?.text = text
    }

    private fun flag(key: String) = Prefs.prefs(this).getBoolean(key, false)

    fun updateStatusViews() {
        refreshAutoRecoverState()
        refreshBackgroundServiceState()
        refreshExcludeFromRecentsState()
        refreshCustomNotification()
        refreshStatusSummary()
    }

    fun refreshAutoRecoverState() {
        DeviceInfoUi.updateToggleState(findViewById(R.id.row_auto_recover), flag("auto_recover_enabled"))
    }

    fun refreshBackgroundServiceState() {
        DeviceInfoUi.updateToggleState(findViewById(R.id.row_background_service), flag("background_service_enabled"))
    }

    fun refreshExcludeFromRecentsState() {
        DeviceInfoUi.updateToggleState(findViewById(R.id.row_hide_recents), flag("hide_from_recents"))
    }

    fun refreshCustomNotification() {
        val title = Prefs.getCustomTitle(this)
        summary(R.id.row_custom_notification, if (title.isEmpty()) "使用默认通知内容" else title)
    }

    fun refreshStatusSummary() {
        findViewById<TextView>(R.id.tv_status_summary).text =
            if (BackgroundMonitorService.shouldRun(this)) "后台监控运行中" else "后台监控已关闭"
    }

    fun setHideFromRecents(hide: Boolean) = setExcludeFromRecents(hide)

    fun setExcludeFromRecents(exclude: Boolean) {
        Prefs.prefs(this).edit().putBoolean("hide_from_recents", exclude).apply()
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (task in am.appTasks) task.setExcludeFromRecents(exclude)
    }
}
