package com.obrinor

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.core.AppLog
import app.core.DeviceInfoUi
import app.core.LogCategory
import app.core.Prefs
import app.core.Screen
import app.core.ThemeChangeReceiver
import app.core.ThemeColors
import app.ui.ActionClickListener2
import app.ui.DebugLogClickListener
import app.ui.DebugLogScrollTask
import app.ui.generateFullReport
import app.ui.shareDebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** The app log (filterable by category), the last crash, sharing a diagnostic report. */
class DebugLogActivity : AppCompatActivity() {
    companion object {
        @JvmField val CLASS_INIT = 0
        @JvmField val REQUEST_CODE = 0
    }

    lateinit var scrollLog: ScrollView
    lateinit var crashBanner: View
    lateinit var tvLogContent: TextView
    private var category = LogCategory.ALL
    private var themeReceiver: ThemeChangeReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_log)
        scrollLog = findViewById(R.id.scroll_log)
        crashBanner = findViewById(R.id.crash_banner)
        tvLogContent = findViewById(R.id.tv_log_content)
        DeviceInfoUi.syncStatusBarTheme(this, Screen.SECONDARY)
        applyThemeColors()
        findViewById<View>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_clear_crash).setOnClickListener(DebugLogClickListener(this, 0))
        findViewById<View>(R.id.btn_clear_log).setOnClickListener(DebugLogClickListener(this, 1))
        val feedback = DebugLogClickListener(this, 2)
        findViewById<View>(R.id.btn_share).setOnClickListener {
            feedback.onClick(it)
            lifecycleScope.launch { shareDebugLog(this@DebugLogActivity) }
        }
        findViewById<View>(R.id.btn_full_report).setOnClickListener {
            feedback.onClick(it)
            lifecycleScope.launch { generateFullReport(this@DebugLogActivity) }
        }
        val chips = findViewById<LinearLayout>(R.id.category_row)
        for (cat in LogCategory.values()) {
            val chip = TextView(this)
            chip.text = cat.label
            chip.setPadding(24, 12, 24, 12)
            chip.setOnClickListener(ActionClickListener2(this, 1, cat))
            chips.addView(chip)
        }
        val crashFile = File(cacheDir, "last_crash.log")
        val showBanner = intent.getBooleanExtra("crash_mode", false) || crashFile.exists() ||
            Prefs.hasCrash(this)
        crashBanner.visibility = if (showBanner) View.VISIBLE else View.GONE
        themeReceiver = ThemeChangeReceiver(this, DebugLogScrollTask(this, 1))
        registerAppReceiver(themeReceiver!!, MainActivity.THEME_CHANGED)
        reloadLog()
    }

    override fun onDestroy() {
        unregisterQuietly(themeReceiver)
        super.onDestroy()
    }

    fun applyThemeColors() {
        tvLogContent.setTextColor(ThemeColors.textColor(this))
    }

    fun selectCategory(selected: LogCategory) {
        category = selected
        reloadLog()
    }

    fun reloadLog() {
        val selected = category
        lifecycleScope.launch {
            val text = withContext(Dispatchers.IO) { AppLog.read(selected) }
            tvLogContent.text = text
            onLogContentLoaded()
        }
    }

    fun onLogContentLoaded() {
        scrollLog.post(DebugLogScrollTask(this, 0))
    }

    fun performClickFeedback() {
        window.decorView.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY)
    }
}
