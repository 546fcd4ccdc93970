package com.obrinor

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.core.AppLog
import app.core.CrashHandler
import app.core.LogCategory
import app.core.Prefs
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The crash prompt at start and the debug log screen, driven through their real views. */
@RunWith(RobolectricTestRunner::class)
class DebugLogTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startLogger() {
        // The logger is a process-wide object: each test starts it again on its own application.
        AppLog.contextRef = null
        app.onCreate()
        // Sharing serves files from this test's own folders, while FileProvider would still hold
        // those of an earlier test.
        forgetFileProviderRoots()
        // The buffer is process-wide too, so lines from an earlier test would show in this one.
        AppLog.clearLog()
    }

    /** Waits for work on the IO threads, running the main looper meanwhile. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            // Advances the looper's clock so posted screen updates run; the real sleep below gives
            // the IO threads time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        // One last check after the deadline, so a miss fails with a message instead of returning
        // quietly.
        assertTrue("condition not met in time", condition())
    }

    private fun crashPrompt(): Dialog {
        Prefs.setCrash(app, System.currentTimeMillis(), "java.lang.IllegalStateException: boom")
        // The flag and the crash file are set together; handling the crash must clear both.
        File(app.cacheDir, "last_crash.log").writeText("Crash time: now\n\njava.lang.IllegalStateException: boom")
        return startPrompt()
    }

    /** A start of the main screen after a crash: the prompt it shows. */
    private fun startPrompt(): Dialog {
        Prefs.markSetupDone(app)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Fails unless exactly one shown dialog has the crash title.
        return ShadowDialog.getShownDialogs().single { it.findViewById<TextView>(R.id.dialog_title)?.text == "检测到异常退出" }
    }

    private fun openLog(intent: Intent = Intent(app, DebugLogActivity::class.java)): DebugLogActivity {
        val activity = Robolectric.buildActivity(DebugLogActivity::class.java, intent).setup().get()
        shadowOf(getMainLooper()).idle()
        return activity
    }

    @Test
    fun viewLogClosesThePromptAndOpensTheLogInCrashModeWhoseBannerClears() {
        val prompt = crashPrompt()
        prompt.findViewById<View>(R.id.dialog_btn_positive).performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(prompt.isShowing)
        assertFalse(Prefs.hasCrash(app))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(DebugLogActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("crash_mode", false))

        val log = openLog(next)
        assertEquals(View.VISIBLE, log.crashBanner.visibility)
        log.findViewById<View>(R.id.btn_clear_crash).performClick()
        assertEquals(View.GONE, log.crashBanner.visibility)
        assertFalse(File(app.cacheDir, "last_crash.log").exists())
    }

    @Test
    fun ignoreClosesThePromptAndClearsTheFlag() {
        val prompt = crashPrompt()
        prompt.findViewById<View>(R.id.dialog_btn_negative).performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(prompt.isShowing)
        assertFalse(Prefs.hasCrash(app))
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun logLinesShowAndAreFilteredByCategory() {
        AppLog.info("ApiClient", "device answered")
        AppLog.warn("BgKeepAlive", "monitor restarted")
        val log = openLog()
        waitFor { log.tvLogContent.text.contains("monitor restarted") }
        assertTrue(log.tvLogContent.text.contains("device answered"))

        // The "网络" chip keeps the ApiClient line and drops the BgKeepAlive one.
        val chips = log.findViewById<LinearLayout>(R.id.category_row)
        (0 until chips.childCount).map { chips.getChildAt(it) as TextView }.single { it.text == "网络" }.performClick()
        waitFor { !log.tvLogContent.text.contains("monitor restarted") }
        // An info line reads "I/<tag>: <message>".
        assertTrue(log.tvLogContent.text.contains("I/ApiClient: device answered"))
    }

    @Test
    fun clearEmptiesTheLog() {
        AppLog.info("Prefs", "saved")
        val log = openLog()
        waitFor { log.tvLogContent.text.contains("saved") }
        log.findViewById<View>(R.id.btn_clear_log).performClick()
        waitFor { log.tvLogContent.text.isEmpty() }
        // Clearing empties the stored log, not just the view.
        assertEquals("", AppLog.read(LogCategory.ALL))
    }

    @Test
    fun shareWritesTheReportWithoutTokensAndSendsItThroughTheChooser() {
        Prefs.setCrash(app, System.currentTimeMillis(), "java.lang.IllegalStateException: boom")
        File(app.cacheDir, "last_crash.log").writeText("java.lang.IllegalStateException: boom")
        // Both token entries are planted so the report can be checked for neither of them.
        Prefs.get(app).edit().putString("raw_token", "secret-admin").putString("auth_token", "f00dfeed").commit()
        AppLog.info("ApiClient", "answer from 192.168.8.1")
        val log = openLog()
        log.findViewById<View>(R.id.btn_share).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }

        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.obrinor.fileprovider", uri.authority)
        val report = File(app.getExternalFilesDir("logs"), "ufitools_diagnostic.txt").readText()
        assertTrue(report.contains("IllegalStateException: boom"))
        assertTrue(report.contains("answer from 192.*.*.1"))
        assertFalse(report.contains("secret-admin") || report.contains("f00dfeed"))
        // Sharing the report also clears the crash: the banner goes and the flag is reset.
        assertEquals(View.GONE, log.crashBanner.visibility)
        assertFalse(Prefs.hasCrash(app))
    }

    @Test
    fun afterACrashAndARestartTheSharedReportHoldsTheCrashLineAndEachLineOfTheScreenOnce() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        // Called directly rather than by throwing, so the test thread goes on; its "Uncaught
        // exception" line reaches the file later, hence the wait.
        CrashHandler(app).uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        val file = File(app.filesDir, "debug_log.txt")
        waitFor { file.exists() && file.readText().contains("Uncaught exception") }
        // The restart: the new process starts with an empty buffer; the file stays.
        (AppLog::class.java.getDeclaredField("entries").apply { isAccessible = true }.get(null) as java.util.ArrayDeque<*>).clear()
        AppLog.info("ApiClient", "device answered")
        AppLog.log("NotificationHelper", "notify failed", true) // in the file as well
        waitFor { file.readText().contains("notify failed") }

        startPrompt().findViewById<View>(R.id.dialog_btn_positive).performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500))
        val log = openLog(shadowOf(app).nextStartedActivity)
        waitFor { log.tvLogContent.text.contains("notify failed") }
        log.findViewById<View>(R.id.btn_share).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val report = File(app.getExternalFilesDir("logs"), "ufitools_diagnostic.txt").readText()
        // The shared report holds the screen's text as AppLog.anonymize turns it, word for word.
        assertTrue(report.contains(AppLog.anonymize(log.tvLogContent.text.toString())))
        // Splitting on a phrase gives one part more than it has occurrences. The crash line is now
        // only in the file, while "notify failed" is in both the file and the buffer; each must
        // appear once.
        assertEquals(1, report.split("Uncaught exception in ").size - 1)
        assertEquals(1, report.split("notify failed").size - 1)
    }

    @Test
    fun fullReportFillsTheView() {
        val log = openLog()
        log.findViewById<View>(R.id.btn_full_report).performClick()
        waitFor { log.tvLogContent.text.startsWith("=== UFI Tools 诊断报告 ===") }
        assertTrue(log.tvLogContent.text.contains("=== 界面 ==="))
    }

    @Test
    fun loadingTheLogScrollsItToTheTop() {
        // 300 lines make the text taller than the scroll view, so scrollTo has room to move.
        repeat(300) { AppLog.info("Prefs", "line $it") }
        val log = openLog()
        waitFor { log.tvLogContent.text.contains("line 299") }
        val scroll: ScrollView = log.scrollLog
        scroll.scrollTo(0, 2000)
        assertTrue(scroll.scrollY > 0)
        // Loading any category, even the current one, must bring the view back to the top.
        log.selectCategory(LogCategory.ALL)
        waitFor { scroll.scrollY == 0 }
    }

    @Test
    fun debugModeFromTheAboutScreenWritesTheLogFileAndOpensTheLog() {
        val file = File(app.filesDir, "debug_log.txt")
        AppLog.info("Prefs", "before debug")
        // Time for the IO thread; without debug mode no line reaches the file.
        Thread.sleep(200)
        assertFalse(file.exists() && file.readText().contains("before debug"))

        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val version = about.findViewById<View>(R.id.tv_version)
        // Five taps on the version turn debug mode on; a further tap opens the log.
        repeat(5) { version.performClick() }
        assertTrue(Prefs.get(app).getBoolean("debug_enabled", false))
        AppLog.info("Prefs", "after debug")
        waitFor { file.exists() && file.readText().contains("after debug") }
        version.performClick()
        assertEquals(DebugLogActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // The next start reads the mode back from "debug_enabled".
        Prefs.get(app).edit().putBoolean("debug_enabled", false).commit()
        AppLog.contextRef = null
        app.onCreate()
        forgetFileProviderRoots()
        AppLog.info("Prefs", "debug off again")
        // With the flag read back as off, new lines stay out of the file again.
        Thread.sleep(200)
        assertFalse(file.readText().contains("debug off again"))
    }
}
