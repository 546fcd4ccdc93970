package com.obrinor

import android.app.Dialog
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import app.core.AppLog
import app.core.CacheInstaller
import app.core.ErrorState
import app.core.Idle
import app.core.NewVersionState
import app.core.PopupViewUtil
import app.core.Prefs
import app.core.ThemeColors
import app.core.UpdateChecker
import app.core.checkForUpdate
import java.io.File
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.UpdateServerStub

/** About screen, update check, download and install, against the update-server stand-in (stubs/). */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: UpdateServerStub

    @Before
    fun startServer() {
        forgetFileProviderRoots()
        // Each test serves from its own folder, which TemporaryFolder removes afterwards.
        server = UpdateServerStub(folder.newFolder())
        server.setVersion("1.1", 2, "修复闪退 | 新增小组件")
        server.start(0)
        Prefs.prefs(app).edit().putString("update_url_official", server.url("/update.json")).apply()
        // Installs are allowed so the flow can reach the installer.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
    }

    @After
    fun stopServer() {
        server.stop()
        // Turned off so the debug-mode test leaves no debug state for the next one.
        AppLog.setDebug(false)
    }

    @Test
    fun newerVersionShowsItsChangelogAndSize() {
        val about = checkUpdate()
        val text = texts(dialog("更新可用")!!.window!!.decorView)
        // The " | " separators in the changelog show as line breaks.
        assertTrue(text, "发现新版本: 1.1" in text && "修复闪退\n新增小组件" in text)
        assertTrue(text, "大小: " + UpdateChecker.formatSize(server.apkFile().length()) in text)
        assertTrue(about.findViewById<View>(R.id.btn_check_update).isEnabled)
    }

    @Test
    fun equalVersionIsUpToDate() {
        server.setVersion("1.0", 1, "")
        checkUpdate()
        assertTrue(popup(), "已是最新版本" in popup())
        assertNull(dialog("更新可用"))
    }

    @Test
    fun stoppedServerOffersTheMirrorWhichAnswers() {
        val mirror = UpdateServerStub(folder.newFolder())
        mirror.setVersion("1.1", 2, "")
        // The mirror's version answer points at the main server's APK URL, which the mirror prefix
        // is then put in front of.
        mirror.apkBase = server.url("")
        mirror.start(0)
        Prefs.prefs(app).edit().putString("update_url_mirror", mirror.url("/update.json"))
            .putString("update_apk_mirror_prefix", mirror.url("/mirror/")).apply()
        // With the main server stopped, the first check fails and the failure dialog offers the
        // mirror.
        server.stop()
        val about = checkUpdate()
        click(dialog("网络连接失败")!!, "切换镜像源")
        assertEquals(1, Prefs.prefs(app).getInt("update_source", 0))

        checkUpdate(about)
        click(dialog("更新可用")!!, "下载更新")
        val request = shadowOf(dm()).getRequest(about.downloadId)
        val url = shadowOf(request).uri.toString()
        // Mirror prefix plus the full official URL, e.g. mirror/mirror/ followed by server/apk/….
        assertEquals(mirror.url("/mirror/") + server.url("/apk/UFITOOLS-Widget-v1.1.apk"), url)
        assertTrue(URL(url).readBytes().contentEquals(mirror.apkFile().readBytes()))
        mirror.stop()
    }

    @Test
    fun downloadIsCheckedThenInstalled() {
        val about = checkUpdate()
        click(dialog("更新可用")!!, "下载更新")
        assertTrue(dialog("正在下载") != null)
        val request = shadowOf(dm()).getRequest(about.downloadId)
        val url = shadowOf(request).uri.toString()
        assertEquals(server.url("/apk/UFITOOLS-Widget-v1.1.apk"), url)
        // Robolectric's DownloadManager fetches nothing: the run plays its part with the stand-in's file.
        val file = File(shadowOf(request).destination.path!!)
        file.writeBytes(URL(url).readBytes())
        // The installer must be handed this content URI; the resolver serves it from the file
        // written above.
        val downloaded = Uri.parse("content://downloads/all_downloads/" + about.downloadId)
        shadowOf(app.contentResolver).registerInputStreamSupplier(downloaded) { file.inputStream() }
        // Success is marked last, once the file and URI are ready, since the screen may act as
        // soon as it sees the status.
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL

        val install = waitForStarted(about)
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals(downloaded, install.data)
    }

    @Test
    fun cachedApkIsOfferedCheckedAgainstItsHashAndInstalled() {
        // A file with the expected name in the cache folder is offered instead of a download.
        val cached = File(CacheInstaller.apkDir(app), "UFITOOLS-Widget-v1.1.apk")
        server.apkFile().copyTo(cached)
        val about = checkUpdate()
        click(dialog("更新可用")!!, "下载更新")
        click(dialog("安装包已缓存")!!, "立即安装")
        val install = waitForStarted(about)
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertTrue(install.data.toString(), install.data.toString().endsWith("/Download/UFITOOLS-Widget-v1.1.apk"))

        // The changed content no longer matches its hash, so install is refused with a popup and
        // nothing is started.
        cached.writeText("a broken download")
        checkUpdate(about)
        click(dialog("更新可用")!!, "下载更新")
        click(dialog("安装包已缓存")!!, "立即安装")
        waitFor("the hash check") { "安装包校验失败" in popup() }
        assertNull(shadowOf(about).nextStartedActivity)
    }

    @Test
    fun dueCheckAtStartShowsTheUpdateOnTheMainScreen() {
        Prefs.markSetupDone(app)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("the update dialog") { dialog("更新可用") != null }
        assertTrue("修复闪退\n新增小组件" in texts(dialog("更新可用")!!.window!!.decorView))
        assertTrue(Prefs.prefs(app).getLong("last_update_check", 0L) > 0L)
    }

    @Test
    fun fiveQuickTapsOnTheVersionTurnOnDebugModeThenOpenTheLog() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val version = about.findViewById<TextView>(R.id.tv_version)
        // Four taps show one tap left; the fifth turns debug on; a sixth opens the log.
        repeat(4) { version.performClick() }
        assertTrue(popup(), "再点击 1 次激活调试模式" in popup())
        version.performClick()
        assertTrue(AppLog.debugEnabled)
        assertTrue(popup(), "调试模式已激活" in popup())
        assertNull(shadowOf(about).nextStartedActivity)
        version.performClick()
        assertEquals(DebugLogActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
    }

    @Test
    fun updateSettingsSwitchTheSourceAndTheAutoCheck() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about.findViewById<View>(R.id.row_update_settings).performClick()
        val settings = dialog("更新设置")!!
        click(settings, "国内镜像源")
        assertEquals(1, Prefs.prefs(app).getInt("update_source", 0))
        assertEquals(1, about.updateCheckId)
        click(settings, "自动检查更新: 开")
        // The default is true, so false means the dialog turned it off.
        assertTrue(!Prefs.prefs(app).getBoolean("auto_check_update", true))
        assertTrue("自动检查更新: 关" in texts(settings.window!!.decorView))
        click(settings, "完成")
        assertTrue(!settings.isShowing)
    }

    @Test
    fun donatePanelShowsItsImageAndTextReadableInLightAndDark() {
        for (theme in listOf("light", "dark")) {
            Prefs.get(app).edit().putString("app_theme", theme).commit()
            val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
            about.findViewById<View>(R.id.row_donate).performClick()
            val panel = dialog("赞赏")!!
            assertTrue(find(panel.window!!.decorView) { it is ImageView && it.drawable != null && it.id == View.NO_ID } != null)
            val note = find(panel.window!!.decorView) { it is TextView && it.text.startsWith("如果你喜欢") } as TextView
            // 4.5:1 is the WCAG AA minimum contrast for normal text.
            assertTrue(theme, ColorUtils.calculateContrast(note.currentTextColor, ThemeColors.surface(about)) > 4.5)
            panel.dismiss()
        }
    }

    @Test
    fun versionsCompareByNumberWithoutPrefixOrSuffix() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.2"
        // Against 1.2: 1.10 is newer by number, though not as text; v1.2.1-beta is newer once
        // prefix and suffix are dropped; 1.2.0 equals it.
        for ((remote, newer) in listOf("1.10" to true, "v1.2.1-beta" to true, "1.2.0" to false, "1.1.9" to false)) {
            server.setVersion(remote, 3, "")
            val result = runBlocking { checkForUpdate(app) }
            assertEquals(remote, newer, result is NewVersionState)
            if (!newer) assertTrue(remote, result is Idle)
        }
    }

    @Test
    fun errorAnswersAreReported() {
        server.setAnswer(500, null)
        assertEquals("服务器返回错误: 500", (runBlocking { checkForUpdate(app) } as ErrorState).message)
        server.setAnswer(200, "<html>not json</html>")
        assertEquals("解析版本信息失败", (runBlocking { checkForUpdate(app) } as ErrorState).message)
        // Valid JSON that lacks the version fields fails the same way as non-JSON.
        server.setAnswer(200, "{\"versionCode\": 3, \"tagName\": \"v9\"}")
        assertEquals("解析版本信息失败", (runBlocking { checkForUpdate(app) } as ErrorState).message)
        server.stop()
        assertTrue(UpdateChecker.isNetworkError((runBlocking { checkForUpdate(app) } as ErrorState).message))
    }

    /** Taps "检查更新" on [about] (a new About screen if none) and waits for the answer. */
    private fun checkUpdate(about: AboutActivity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()): AboutActivity {
        val button = about.findViewById<View>(R.id.btn_check_update)
        button.performClick()
        // The button is disabled while a check runs, so enabled means the answer came.
        waitFor("the update check") { button.isEnabled }
        return about
    }

    private fun dm() = app.getSystemService(DownloadManager::class.java)

    private fun waitForStarted(about: AboutActivity): Intent {
        var started: Intent? = null
        // getNextStartedActivity removes the intent it returns, so the first one seen is kept
        // here.
        waitFor("the installer") { shadowOf(about).nextStartedActivity?.also { started = it } != null }
        return started!!
    }

    private fun waitFor(what: String, ok: () -> Boolean) {
        // Fails after 10 s of real time; each pass runs 100 ms of looper time and sleeps 20 ms for
        // background threads.
        val end = System.currentTimeMillis() + 10_000
        while (!ok()) {
            assertTrue("no $what", System.currentTimeMillis() < end)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Dialogs from earlier checks stay in the shown list, so the newest showing one with the title
     * wins.
     */
    private fun dialog(title: String): Dialog? = ShadowDialog.getShownDialogs().lastOrNull {
        it.isShowing && it.findViewById<TextView>(R.id.dialog_title)?.text?.toString() == title
    }

    private fun click(dialog: Dialog, text: String) {
        // isShown skips hidden views with the same text.
        val view = find(dialog.window!!.decorView) { it is TextView && it.text.toString() == text && it.isShown }
        assertTrue("no \"$text\" in ${texts(dialog.window!!.decorView)}", view != null)
        view!!.performClick()
        shadowOf(getMainLooper()).idle()
    }

    private fun popup(): String = PopupViewUtil.currentView?.let { texts(it) } ?: ""

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString("\n") { texts(view.getChildAt(it)) }
        else -> ""
    }
}
