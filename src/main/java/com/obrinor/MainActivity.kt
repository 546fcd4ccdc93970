package com.obrinor

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.core.AlertActions
import app.core.AnimatedDialog
import app.core.ApiClient
import app.core.CacheInstaller
import app.core.DeviceInfoUi
import app.core.Prefs
import app.core.Screen
import app.core.ThemeChangeReceiver
import app.core.ThemeColors
import app.core.UpdateChecker
import app.core.UpdateInfo
import app.core.WallpaperSetter
import app.core.WifiEntity
import app.ui.ActionClickListener
import app.ui.ActivityRunnable
import app.ui.AlertRecordBinder
import app.ui.ApkDownloadAction
import app.ui.CrashInfoBuilder
import app.ui.DialogCallback
import app.ui.DownloadDialogInvoker
import app.ui.MainActionHandler
import app.ui.PulseAnimationRunner
import app.ui.RefreshDataCoroutine
import app.ui.SettingsActionHandler
import app.ui.SharedViewModel
import app.ui.ShowErrorBorderCoroutine
import app.ui.observeUnreadCount
import app.ui.UpdateContentBuilder
import app.ui.runCrashReportTask
import app.ui.runResultCheckTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The launcher: live status of the device, refreshed in a loop, with a detail dialog per card. */
class MainActivity : AppCompatActivity() {
    companion object {
        @JvmField val REQUEST_CODE = 0
        @JvmField val COMPANION = 0
        @JvmField val INIT_GUARD = 0
        const val THEME_CHANGED = "com.obrinor.THEME_CHANGED"
    }

    lateinit var loadingView: View
    lateinit var mainContentView: View
    private lateinit var pulseView: View
    @JvmField var loadJob: Job? = null
    @JvmField var isRefreshing = false
    @JvmField var animationsReady = false
    @JvmField var detailDialog: Dialog? = null
    @JvmField var infoDialog: Dialog? = null
    @JvmField var pendingItem: Any? = null
    @JvmField var pendingUpdate: UpdateInfo? = null
    @JvmField var downloadId = -1L
    @JvmField var downloadReceiver: BroadcastReceiver? = null
    @JvmField var downloadDialog: AnimatedDialog? = null
    @JvmField var progressJob: Job? = null
    @JvmField var lastBytes = 0L
    @JvmField var lastUpdateTime = 0L
    var downloadJob: Job?
        get() = progressJob
        set(value) { progressJob = value }

    @Suppress("UNCHECKED_CAST")
    val viewModel: SharedViewModel by lazy { MainActionHandler(this, 11).invoke() as SharedViewModel }
    private var themeReceiver: ThemeChangeReceiver? = null
    /** The device cards, in the order of their MainActionHandler ids. */
    private val cardIds = intArrayOf(R.id.card_traffic, R.id.card_network, R.id.card_temperature, R.id.card_cpu,
        R.id.card_memory, R.id.card_storage, R.id.card_firmware, R.id.card_ip, R.id.card_battery)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = Prefs.prefs(this)
        if (!Prefs.isSetupDone(this)) {
            startActivity(Intent(this, SetupActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        loadingView = findViewById(R.id.loading_view)
        pulseView = findViewById(R.id.loading_logo)
        mainContentView = findViewById(R.id.main_content)
        val ids = intArrayOf(0, 2, 3, 4, 5, 6, 7, 8, 9)
        for (i in cardIds.indices) {
            val handler = MainActionHandler(this, ids[i])
            findViewById<View>(cardIds[i]).setOnClickListener { handler.invoke() }
        }
        // "快捷入口": with it on, the traffic card opens the traffic history instead of its details.
        findViewById<View>(R.id.card_traffic).setOnClickListener {
            if (prefs.getBoolean("traffic_quick_entry", false)) startActivity(Intent(this, TrafficHistoryActivity::class.java))
            else MainActionHandler(this, 0).invoke()
        }
        findViewById<View>(R.id.btn_alert_history).setOnClickListener { MainActionHandler(this, 1).invoke() }
        findViewById<View>(R.id.btn_settings).setOnClickListener { MainActionHandler(this, 10).invoke() }
        findViewById<View>(R.id.btn_refresh).setOnClickListener(
            ActionClickListener(this, findViewById(R.id.btn_refresh), findViewById<TextView>(R.id.tv_refresh_status), 3))
        themeReceiver = ThemeChangeReceiver(this, ActivityRunnable(this, 3))
        registerAppReceiver(themeReceiver!!, THEME_CHANGED)
        DeviceInfoUi.shared.show(this, Screen.MAIN)

        loadingView.visibility = View.VISIBLE
        mainContentView.visibility = View.GONE
        startLoadingPulse()
        startLoading()
        showUnreadBadge()

        if (Prefs.hasCrash(this)) {
            val time = Prefs.getCrashTime(this)
            val summary = Prefs.getCrashSummary(this) ?: ""
            lifecycleScope.launch { runCrashReportTask(time, summary) }
        }
        val now = System.currentTimeMillis()
        if (prefs.getBoolean("auto_check_update", true) &&
            now - prefs.getLong("last_update_check", 0L) > 24L * 3600L * 1000L) {
            lifecycleScope.launch { runResultCheckTask(now) }
        }
    }

    /**
     * Back from another screen (such as the config screen the connection-error dialog opens): refresh
     * again, and at once when the device address or token changed meanwhile.
     */
    override fun onRestart() {
        super.onRestart()
        if (loadJob?.isActive != true || loadedWith != connectionKey()) startLoading()
    }

    /** The device address and token a load sends; [loadedWith] holds those of the running loop. */
    private fun connectionKey() = Prefs.getDeviceId(this) + "\n" + ApiClient.authKey(this)
    private var loadedWith = ""

    /** The alert button's badge follows the number of unread alerts. */
    private fun showUnreadBadge() {
        val badge = findViewById<View>(R.id.badge_alerts)
        lifecycleScope.launch {
            AlertActions.dao().observeUnreadCount().collect { count ->
                launch(block = ShowErrorBorderCoroutine(count, badge, this@MainActivity, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }

    override fun onDestroy() {
        unregisterQuietly(themeReceiver)
        unregisterQuietly(downloadReceiver)
        loadJob?.cancel()
        progressJob?.cancel()
        super.onDestroy()
    }

    fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    fun startLoadingPulse() {
        pulseView.post(PulseAnimationRunner(this, pulseView))
    }

    fun startLoading() {
        loadJob?.cancel()
        loadedWith = connectionKey()
        loadJob = lifecycleScope.launch { refreshLoop() }
    }

    /** Refreshes every "main_refresh_seconds" (5–3600 s) until a load fails for good. */
    suspend fun refreshLoop() {
        while (refreshOnce() != null) {
            val seconds = Prefs.getRefreshSetting(this).coerceIn(5, 3600)
            delay(seconds * 1000L)
        }
    }

    /**
     * One refresh, run in the caller's coroutine so that cancelling that job cancels the load too;
     * true on success, false on a passing failure, null when it gave up.
     */
    suspend fun refreshOnce(): Boolean? {
        var result: Boolean? = false
        coroutineScope {
            RefreshDataCoroutine(viewModel, this@MainActivity,
                { cfg -> DialogCallback(this@MainActivity, 3).invoke(cfg); result = true },
                { reason -> DialogCallback(this@MainActivity, 6).invoke(reason); result = null },
                { msg, flag -> AlertRecordBinder(this@MainActivity, 1).combine(msg, flag) },
                this)
        }
        return result
    }

    fun showContent(wasLoading: Boolean) {
        if (!wasLoading) {
            mainContentView.visibility = View.VISIBLE
            return
        }
        mainContentView.alpha = 0f
        mainContentView.visibility = View.VISIBLE
        loadingView.animate().alpha(0f).setDuration(300L).withEndAction(ActivityRunnable(this, 0)).start()
        mainContentView.animate().alpha(1f).setDuration(300L).withEndAction(ActivityRunnable(this, 1)).start()
    }

    fun setupAnimations() {
        val content = mainContentView as? LinearLayout ?: return
        for (i in 0 until content.childCount) {
            val child = content.getChildAt(i)
            child.translationY = dp(16).toFloat()
            child.animate().translationY(0f).setStartDelay(40L * i).setDuration(300L).start()
        }
    }

    fun bindData(info: WifiEntity) {
        setText(R.id.tv_model, info.model)
        setText(R.id.tv_traffic, info.flow)
        setText(R.id.tv_daily_traffic, info.dailyFlow)
        setText(R.id.tv_signal, info.signal)
        setText(R.id.tv_net_type, info.netType)
        setText(R.id.tv_temp, info.temp)
        setText(R.id.tv_cpu, info.cpu)
        setText(R.id.tv_mem, info.mem)
        setText(R.id.tv_storage, info.internalStorage)
        setText(R.id.tv_firmware, info.webVersion.ifEmpty { info.firmwareVer })
        setText(R.id.tv_ip, info.wanIp.ifEmpty { info.clientIp })
        setText(R.id.tv_battery, info.battery)
    }

    private fun setText(id: Int, text: String?) {
        findViewById<TextView>(id)?.text = if (text.isNullOrEmpty()) "--" else text
    }

    fun showConnectionError() {
        if (isFinishing || isDestroyed) return
        val message = viewModel.errorMessage.value ?: ""
        showDetailDialog("error", "连接失败", R.drawable.ic_device, { content: Any? ->
            val text = TextView(this)
            text.text = "无法连接到设备，请检查设备地址和网络。\n\n$message"
            (content as LinearLayout).addView(text)
        }, "重试", DialogCallback(this, 0), "修改配置", DialogCallback(this, 1))
    }

    /** Shows one of the screen's dialogs; the detail ones are followed by the refresh loop. */
    fun showDetailDialog(
        key: String, title: String, icon: Int, content: ((Any?) -> Any?)?, positiveText: String,
        onPositive: ((Any?) -> Any?)?, negativeText: String?, onNegative: ((Any?) -> Any?)?
    ): Dialog? {
        if (isFinishing || isDestroyed) return null
        val dialog = DeviceInfoUi.showDialog(this, title, icon, content ?: { _: Any? -> Unit }, positiveText,
            onPositive, negativeText, onNegative, 0)
        if (key != "crash" && key != "error" && key != "update") {
            detailDialog = dialog
            viewModel.detailSection.value = key
        }
        return dialog
    }

    fun buildCrashInfo(time: Long, summary: String): (Any?) -> Any? = { c: Any? -> CrashInfoBuilder(this, time, summary).invoke(c) }

    fun handleViewLog() {
        DialogCallback(this, 7).invoke(promptDialog)
    }

    fun showNewVersion(update: UpdateInfo) {
        val message = StringBuilder("发现新版本: ${update.versionName}\n\n")
        if (update.changelog.isNotBlank()) {
            message.append("更新日志:\n")
            message.append(update.changelog.split("|").joinToString("\n") { it.trim() })
            message.append("\n\n")
        }
        if (update.apkSize > 0) message.append("大小: ${UpdateChecker.formatSize(update.apkSize)}")
        showDetailDialog("update", "更新可用", R.drawable.ic_new_version, UpdateContentBuilder(this, message.toString(), 0),
            "下载更新", SettingsActionHandler(this, update, 2), "稍后", null)
    }

    /** Offers the cached APK of [tagName] when there is one, otherwise downloads it. */
    fun downloadUpdate(apkUrl: String, tagName: String, apkSha256: String) {
        if (CacheInstaller.findCachedFile(this, CacheInstaller.apkFileName(tagName)) != null) {
            showDetailDialog("update", "安装包已缓存", R.drawable.ic_new_version, UpdateContentBuilder(this, tagName, 1),
                "立即安装", ApkDownloadAction(tagName, this, -1L, apkUrl, 1),
                "重新下载", { d: Any? -> (d as Dialog).dismiss(); startDownload(apkUrl, tagName, apkSha256) })
        } else {
            startDownload(apkUrl, tagName, apkSha256)
        }
    }

    fun startDownload(apkUrl: String, tagName: String, apkSha256: String) {
        val id = CacheInstaller.enqueueDownload(this, apkUrl, tagName)
        DownloadDialogInvoker(this, UpdateChecker.updateSource(this), 1).invoke(id)
    }

    fun installDownloadedFile() {
        val sha = pendingUpdate?.apkSha256 ?: ""
        val id = downloadId
        lifecycleScope.launch { CacheInstaller.waitAndInstall(id, this@MainActivity, sha) }
    }

    /** The dialog whose button ran last; the crash prompt's "view log" closes it through DialogCallback kind 7. */
    private var promptDialog: Dialog? = null

    /** The crash prompt's form of [showDetailDialog]: a button closes the dialog, then runs its action. */
    fun showDialog(key: String, title: String, icon: Int, content: ((Any?) -> Any?)?, positiveText: String,
                   onPositive: () -> Unit, negativeText: String?, onNegative: () -> Unit): Dialog? =
        showDetailDialog(key, title, icon, content, positiveText, closeThen(onPositive), negativeText, closeThen(onNegative))

    private fun closeThen(action: () -> Unit): (Any?) -> Any? = { d: Any? ->
        promptDialog = d as Dialog
        d.dismiss()
        action()
    }

    /**
     * Colours the screen from ThemeColors (cards, texts, buttons) and shows the app's background
     * image; runs at the start and, through DeviceInfoUi.show(this, Screen.MAIN), on a theme change.
     */
    fun applyThemeColors() {
        WallpaperSetter.apply(this)
        tintThemeViews(findViewById(android.R.id.content))
    }

    private fun tintThemeViews(view: View) {
        when {
            view.id in cardIds -> view.background = GradientDrawable().apply {
                cornerRadius = dp(16).toFloat()
                setColor(ThemeColors.surface(this@MainActivity))
            }
            view is Button -> {
                view.backgroundTintList = ColorStateList.valueOf(ThemeColors.accent(this))
                view.setTextColor(Color.WHITE)
            }
            view is TextView -> view.setTextColor(
                if (view.id == View.NO_ID) ThemeColors.textSecondary(this) else ThemeColors.textPrimary(this))
            view is ImageView -> view.setColorFilter(ThemeColors.accent(this))
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) tintThemeViews(view.getChildAt(i))
        }
    }
}
