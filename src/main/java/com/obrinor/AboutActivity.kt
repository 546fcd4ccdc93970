package com.obrinor

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.core.AnimatedDialog
import app.core.CacheInstaller
import app.core.DeviceInfoUi
import app.core.Prefs
import app.core.ThemeChangeReceiver
import app.core.ThemeColors
import app.core.UpdateChecker
import app.core.UpdateInfo
import app.ui.AboutAction
import app.ui.AboutClickListener
import app.ui.AboutDialogHandler
import app.ui.AboutLineBuilder
import app.ui.ActionRunnable
import app.ui.ApkDownloadAction
import app.ui.DownloadDialogInvoker
import app.ui.MirrorSwitchListener
import app.ui.SwitchAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Version, update check / download / install, links, donation, and the hidden debug-log entry. */
class AboutActivity : AppCompatActivity() {
    companion object {
        @JvmField val REQUEST_CODE = 0
        @JvmField val INIT_GUARD = 0
        @JvmField val STABLE = 0
        @JvmField val initFlag = 0

        @JvmStatic
        fun applyOptionStyle(selectedColor: Int, normalColor: Int, textColor: Int, density: Float, view: TextView, selected: Boolean) {
            val background = GradientDrawable()
            // Corner radius is 10 dp converted to pixels, e.g. 30 px at density 3.
            background.cornerRadius = 10 * density
            background.setColor(if (selected) selectedColor else normalColor)
            view.background = background
            // A selected option always gets white text on the selected colour.
            view.setTextColor(if (selected) 0xFFFFFFFF.toInt() else textColor)
        }

        /** The donation image (res/drawable/donate_qr, a plain placeholder), [sizePx] square. */
        @JvmStatic
        fun createDonateBitmap(activity: AboutActivity, sizePx: Int): Bitmap? {
            // Returns null when the resource cannot be decoded.
            val image = BitmapFactory.decodeResource(activity.resources, R.drawable.donate_qr) ?: return null
            // Scaled without filtering to sizePx by sizePx; the aspect ratio is not kept.
            return Bitmap.createScaledBitmap(image, sizePx, sizePx, false)
        }
    }

    @JvmField var mirrorSource = 0
    @JvmField var updateCheckId = 0
    /**
     * Setting writes both mirrorSource and updateCheckId; reading returns mirrorSource only.
     */
    var updateSource: Int
        get() = mirrorSource
        set(value) { mirrorSource = value; updateCheckId = value }
    @JvmField var lastClickTime = 0L
    @JvmField var clickCount = 0
    @JvmField var currentDialog: AnimatedDialog? = null
    @JvmField var aboutDialog: Dialog? = null
    @JvmField var downloadId = -1L
    @JvmField var downloadReceiver: BroadcastReceiver? = null
    @JvmField var downloadDialog: AnimatedDialog? = null
    /**
     * Only AnimatedDialog values may be set; any other Dialog throws ClassCastException.
     */
    var progressDialog: Dialog?
        get() = downloadDialog
        set(value) { downloadDialog = value as AnimatedDialog? }
    @JvmField var progressJob: Job? = null
    var downloadTask: Job?
        get() = progressJob
        set(value) { progressJob = value }
    @JvmField var lastBytes = 0L
    @JvmField var lastUpdateTime = 0L
    var lastTime: Long
        get() = lastUpdateTime
        set(value) { lastUpdateTime = value }
    @JvmField var pendingUpdate: UpdateInfo? = null
    private var themeReceiver: ThemeChangeReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        updateSource = UpdateChecker.updateSource(this)
        // The version is empty when package info cannot be read or has no versionName.
        val version = try {
            packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        val versionView = findViewById<TextView>(R.id.tv_version)
        versionView.text = "版本 $version"
        versionView.setOnClickListener(AboutClickListener(this, 0))
        findViewById<View>(R.id.row_update_settings).setOnClickListener(AboutClickListener(this, 1))
        val checkButton = findViewById<View>(R.id.btn_check_update)
        val check = SwitchAction(this, checkButton, 0)
        checkButton.setOnClickListener { check.invoke() }
        bind(R.id.row_donate, 0)
        bind(R.id.btn_back, 2)
        bind(R.id.row_project, 3)
        bind(R.id.row_blog, 4)
        bind(R.id.row_upstream, 5)
        themeReceiver = ThemeChangeReceiver(this, ActionRunnable(1, AboutAction(this, 1)))
        // Registered here and removed in onDestroy.
        registerAppReceiver(themeReceiver!!, MainActivity.THEME_CHANGED)
    }

    private fun bind(id: Int, kind: Int) {
        val action = AboutAction(this, kind)
        findViewById<View>(id).setOnClickListener { action.invoke() }
    }

    override fun onDestroy() {
        // Either receiver may be null or not registered; unregisterQuietly ignores both cases.
        unregisterQuietly(themeReceiver)
        unregisterQuietly(downloadReceiver)
        // Stops progressJob so it does not run past the activity.
        progressJob?.cancel()
        super.onDestroy()
    }

    /** Body of the "更新设置" dialog: update source choice and the auto-check switch. */
    fun populateLayout(content: LinearLayout) {
        val density = resources.displayMetrics.density
        val selected = ThemeColors.getAccentColor(this)
        val normal = ThemeColors.surfaceColor(this)
        val text = ThemeColors.textColor(this)
        val official = TextView(this).apply { this.text = "GitHub 官方源"; setPadding(24, 20, 24, 20) }
        val mirror = TextView(this).apply { this.text = "国内镜像源"; setPadding(24, 20, 24, 20) }
        val toOfficial = MirrorSwitchListener(this, official, mirror, selected, normal, text, density, 0)
        val toMirror = MirrorSwitchListener(this, official, mirror, selected, normal, text, density, 1)
        // Copies mirrorSource to updateCheckId after each pick, keeping the two in step.
        official.setOnClickListener { toOfficial.onClick(it); updateCheckId = mirrorSource }
        mirror.setOnClickListener { toMirror.onClick(it); updateCheckId = mirrorSource }
        // Exactly one option shows as selected for mirrorSource 0 or 1; any other value selects
        // neither.
        applyOptionStyle(selected, normal, text, density, official, mirrorSource == 0)
        applyOptionStyle(selected, normal, text, density, mirror, mirrorSource == 1)
        content.addView(official)
        content.addView(mirror)
        val autoCheck = TextView(this)
        // Re-reads the saved flag on each call; when unset it defaults to true and shows "开".
        fun label() {
            autoCheck.text = "自动检查更新: " + if (Prefs.getPrefs(this).getBoolean("auto_check_update", true)) "开" else "关"
        }
        label()
        autoCheck.setTextColor(text)
        autoCheck.setPadding(24, 28, 24, 20)
        autoCheck.setOnClickListener {
            // Passes the flipped saved value, then rebuilds the label from prefs.
            AboutDialogHandler(this, 2).invoke(!Prefs.getPrefs(this).getBoolean("auto_check_update", true))
            label()
        }
        content.addView(autoCheck)
    }

    /** Offers the cached APK of [tagName] when there is one, otherwise downloads it. */
    fun downloadUpdate(apkUrl: String, tagName: String, apkSha256: String) {
        if (CacheInstaller.findCachedFile(this, CacheInstaller.apkFileName(tagName)) != null) {
            DeviceInfoUi.showDialog(this, "安装包已缓存", R.drawable.ic_new_version, AboutLineBuilder(this, tagName, 1),
                "立即安装", ApkDownloadAction(tagName, this, -1L, apkUrl, 0),
                "重新下载", { d: Any? -> (d as Dialog).dismiss(); startDownload(apkUrl, tagName, apkSha256) }, 0)
        } else {
            startDownload(apkUrl, tagName, apkSha256)
        }
    }

    fun startDownload(apkUrl: String, tagName: String, apkSha256: String) {
        val id = CacheInstaller.enqueueDownload(this, apkUrl, tagName)
        // The update source is read again from settings here, not taken from mirrorSource.
        DownloadDialogInvoker(this, UpdateChecker.updateSource(this), 0).invoke(id)
    }

    fun installDownloadedFile() {
        // With no pending update, an empty hash is passed.
        val sha = pendingUpdate?.apkSha256 ?: ""
        // downloadId is copied before launching, so a later change does not reach this install.
        val id = downloadId
        // Runs in lifecycleScope, so the wait is cancelled when the activity is destroyed.
        lifecycleScope.launch { CacheInstaller.waitAndInstall(id, this@AboutActivity, sha) }
    }

    fun formatSize(context: Context, bytes: Long): String = Formatter.formatFileSize(context, bytes)
}
