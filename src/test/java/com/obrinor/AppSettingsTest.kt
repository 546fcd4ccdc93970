package com.obrinor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.controls.ValueSettingView
import app.core.Palette
import app.core.Prefs
import app.core.ThemeColors
import app.core.WallpaperSetter
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** App settings, the settings hub and experimental features, driven through their screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppSettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val palette = ThemeColors.palette.map { it as Palette }

    @Before
    fun freshBackground() {
        // These static fields outlive a test, so a background picked in an earlier test could
        // otherwise show here.
        WallpaperSetter.bitmap = null
        WallpaperSetter.url = null
    }

    @Test
    fun eachRowOfTheHubOpensItsScreen() {
        val hub = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val screens = mapOf("通知设置" to NotificationSettingsActivity::class.java, "应用设置" to AppSettingsActivity::class.java,
            "设备配置" to ConfigModifyActivity::class.java, "小组件设置" to WidgetSettingsActivity::class.java,
            "实验性功能" to ExperimentalFeaturesActivity::class.java, "关于" to AboutActivity::class.java,
            "流量历史" to TrafficHistoryActivity::class.java)
        for ((row, screen) in screens) {
            text(hub.window.decorView, row).performClick()
            val next = shadowOf(hub).nextStartedActivity
            // The row title is the assertion message, so a failure names the row.
            assertEquals(row, screen.name, next.component!!.className)
            val opened = Robolectric.buildActivity(screen, next).setup().get()
            assertFalse(row, opened.isFinishing)
        }
    }

    @Test
    fun experimentalScreenOpensWidgetDynamicColour() {
        val screen = Robolectric.buildActivity(ExperimentalFeaturesActivity::class.java).setup().get()
        text(screen.window.decorView, "小组件动态取色").performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(WidgetDynamicColorActivity::class.java.name, next.component!!.className)
        assertFalse(Robolectric.buildActivity(WidgetDynamicColorActivity::class.java, next).setup().get().isFinishing)
        text(screen.window.decorView, "‹ 实验性功能").performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun darkModeReachesTheOpenMainScreen() {
        val main = startMain()
        // Palette 0 in light mode before any setting changes.
        assertEquals(palette[0].cardBgLight, cardColor(main))
        val settings = Robolectric.buildActivity(AppSettingsActivity::class.java).setup().get()
        row(settings, "主题模式").performClick()
        text(dialogView(), "深色").performClick()
        // Lets the posted theme change reach the main screen that is already open.
        idle(1)
        assertEquals("dark", Prefs.getAppTheme(app))
        assertEquals("深色", value(settings, "主题模式"))
        assertEquals(palette[0].cardBgDark, cardColor(main))
        assertEquals(palette[0].textPrimaryDark, main.findViewById<TextView>(R.id.tv_cpu).currentTextColor)
        assertEquals(palette[0].pageBgDark, windowColor(main))
    }

    @Test
    @Config(qualifiers = "night")
    fun followSystemTakesTheNightStateOfTheConfiguration() {
        val main = startMain()
        assertEquals("system", Prefs.getAppTheme(app))
        assertEquals(palette[0].cardBgDark, cardColor(main))
        assertEquals(palette[0].pageBgDark, windowColor(main))
    }

    @Test
    fun paletteColourReachesTheMainScreenAndTheRow() {
        val main = startMain()
        val settings = Robolectric.buildActivity(AppSettingsActivity::class.java).setup().get()
        assertEquals(palette[0].name, value(settings, "主题颜色"))
        row(settings, "主题颜色").performClick()
        text(dialogView(), palette[2].name).performClick()
        idle(1)
        assertEquals(2, Prefs.get(app).getInt("color_theme", 0))
        assertEquals(palette[2].name, value(settings, "主题颜色"))
        assertEquals(palette[2].accentLight, buttonColor(main))
        assertEquals(palette[2].textPrimaryLight, main.findViewById<TextView>(R.id.tv_cpu).currentTextColor)
    }

    @Test
    fun customColourIsTypedAppliedAndReachesTheMainScreen() {
        val main = startMain()
        val settings = Robolectric.buildActivity(AppSettingsActivity::class.java).setup().get()
        row(settings, "主题颜色").performClick()
        text(dialogView(), "自定义颜色").performClick()
        val panel = dialogView().findViewWithTag<View>("custom_color_panel")
        assertEquals(View.VISIBLE, panel.visibility)
        val input = first<EditText>(panel)
        input.setText("FF64C8")
        assertEquals("支持十六进制格式 (如 #7B61FF)", input.statusText())
        text(panel, "应用").performClick()
        idle(1)
        // Six hex digits without "#" are stored with full alpha.
        assertEquals(0xFFFF64C8.toInt(), Prefs.get(app).getInt("custom_accent_light", 0))
        // -1 marks the custom colour instead of a palette index.
        assertEquals(-1, Prefs.get(app).getInt("color_theme", 0))
        assertEquals("自定义", value(settings, "主题颜色"))
        assertTrue(texts(settings.window.decorView).contains("自定义颜色已应用"))
        assertEquals(0xFFFF64C8.toInt(), buttonColor(main))
    }

    @Test
    fun anInvalidHexIsRefusedWithItsMessage() {
        val settings = Robolectric.buildActivity(AppSettingsActivity::class.java).setup().get()
        row(settings, "主题颜色").performClick()
        text(dialogView(), "自定义颜色").performClick()
        val panel = dialogView().findViewWithTag<View>("custom_color_panel")
        val input = first<EditText>(panel)
        input.setText(" ")
        assertEquals("请输入颜色代码", input.statusText())
        input.setText("#12345G")
        assertEquals("无效的颜色代码", input.statusText())
        text(panel, "应用").performClick()
        idle(1)
        assertTrue(texts(settings.window.decorView).contains("颜色格式无效"))
        // The refused input leaves palette 0 in place and writes no custom colour.
        assertEquals(0, Prefs.get(app).getInt("color_theme", 0))
        assertFalse(Prefs.get(app).contains("custom_accent_light"))
    }

    @Test
    fun intervalTakesItsEndsThroughSliderChipAndTypedInput() {
        val settings = Robolectric.buildActivity(AppSettingsActivity::class.java).setup().get()
        assertEquals("${Prefs.getRefreshSetting(app)} 秒", value(settings, "自动刷新间隔"))
        row(settings, "自动刷新间隔").performClick()
        val dialog = dialogView()
        val slider = first<ValueSettingView>(dialog)
        // 25 presses are more than enough to reach the top end, and the value stops at 3600.
        repeat(25) { slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        assertEquals(3600, Prefs.getRefreshSetting(app))
        assertEquals("3600 秒", value(settings, "自动刷新间隔"))
        assertTrue(texts(dialog).contains("3600 秒"))
        repeat(25) { slider.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)) }
        // The lower end is 5 seconds.
        assertEquals(5, Prefs.getRefreshSetting(app))

        text(dialog, "120秒").performClick()
        assertEquals(120, Prefs.getRefreshSetting(app))
        assertEquals(120f, slider.currentValue)
        text(dialog, "5秒").performClick()
        assertEquals(5, Prefs.getRefreshSetting(app))
        assertEquals("5 秒", value(settings, "自动刷新间隔"))

        text(dialog, "自定义").performClick()
        idle(1)
        val input = dialog.findViewWithTag<EditText>("custom_input_field")
        assertEquals(View.VISIBLE, (input.parent as View).visibility)
        input.setText("3600")
        text(dialog, "确定").performClick()
        idle(1)
        assertEquals(3600, Prefs.getRefreshSetting(app))
        assertEquals("3600 秒", value(settings, "自动刷新间隔"))
        // A valid entry closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun intervalRefusesFourAndText() {
        val settings = Robolectric.buildActivity(AppSettingsActivity::class.java).setup().get()
        row(settings, "自动刷新间隔").performClick()
        val dialog = dialogView()
        text(dialog, "自定义").performClick()
        idle(1)
        val input = dialog.findViewWithTag<EditText>("custom_input_field")
        input.setText("4")
        text(dialog, "确定").performClick()
        // 4 is one below the minimum of 5.
        assertEquals("请输入 5-3600 之间的秒数", input.error)
        input.setText("abc")
        text(dialog, "确定").performClick()
        assertEquals("请输入有效数字", input.error)
        // Refused input never writes the interval key.
        assertFalse(Prefs.get(app).contains("main_refresh_seconds"))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theMainLoopWaitsTheChosenInterval() {
        val settings = Robolectric.buildActivity(AppSettingsActivity::class.java).setup().get()
        row(settings, "自动刷新间隔").performClick()
        text(dialogView(), "60秒").performClick()
        // No device answers: the first load fails once, the next one (after the interval) gives up.
        val start = SystemClock.uptimeMillis()
        startMain()
        // SystemClock here follows the paused looper's clock, so waited counts simulated time, one
        // second per pass, capped at an hour.
        while (!errorShown() && SystemClock.uptimeMillis() - start < 3_600_000) {
            Thread.sleep(10)
            idle(1)
        }
        val waited = SystemClock.uptimeMillis() - start
        // At least one 60 s interval, but less than two.
        assertTrue("$waited ms", errorShown() && waited >= 60_000 && waited < 120_000)
    }

    @Test
    fun pickedImagesShowAsTheBackgroundAndTheNewestWins() {
        val main = startMain()
        val settings = Robolectric.buildActivity(AppSettingsActivity::class.java).setup().get()

        // A square image does not fit the screen: it goes through the crop screen.
        pick(settings, image("square.png", 400, 400, Color.RED))
        val crop = shadowOf(settings).nextStartedActivityForResult
        assertEquals(ImageCropActivity::class.java.name, crop.intent.component!!.className)
        val cropScreen = Robolectric.buildActivity(ImageCropActivity::class.java, crop.intent).setup().get()
        text(cropScreen.window.decorView, "确定").performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).resultCode)
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).resultIntent)
        // The image is decoded off the main thread, so the test polls until both windows show it.
        settle { backgroundPixel(main) == Color.RED && backgroundPixel(settings) == Color.RED }
        assertEquals(Color.RED, backgroundPixel(main))
        assertEquals(Color.RED, backgroundPixel(settings))

        // An image of the screen's shape is kept as it is, copied into the app's files.
        val metrics = app.resources.displayMetrics
        // Doubling both screen sides keeps the screen's aspect ratio, so no crop is needed.
        pick(settings, image("screen.png", metrics.widthPixels * 2, metrics.heightPixels * 2, Color.BLUE))
        assertNull(shadowOf(settings).nextStartedActivityForResult)
        settle { backgroundPixel(main) == Color.BLUE && backgroundPixel(settings) == Color.BLUE }
        assertEquals(Color.BLUE, backgroundPixel(main))
        assertTrue(Prefs.get(app).getString("app_bg_uri", "")!!.startsWith("file:"))
    }

    private fun image(name: String, width: Int, height: Int, color: Int): Uri {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        FileOutputStream(File(app.cacheDir, name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A content URI served by the shadow resolver from the cached file, standing in for a
        // picker's result.
        val uri = Uri.parse("content://com.obrinor.test.images/$name")
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { File(app.cacheDir, name).inputStream() }
        return uri
    }

    private fun pick(settings: AppSettingsActivity, uri: Uri) {
        row(settings, "自定义背景图片").performClick()
        val picker = shadowOf(settings).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** The centre pixel of the window's background image, with the JPEG's rounding taken out. */
    private fun backgroundPixel(activity: Activity): Int? {
        val bitmap = (activity.window.decorView.background as? BitmapDrawable)?.bitmap ?: return null
        val pixel = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
        // Each channel is snapped to 0 or 255 at 128, e.g. (250, 3, 2) reads as Color.RED.
        return Color.rgb(if (Color.red(pixel) > 128) 255 else 0, if (Color.green(pixel) > 128) 255 else 0, if (Color.blue(pixel) > 128) 255 else 0)
    }

    private fun startMain(): MainActivity {
        Prefs.markSetupDone(app)
        // Port 1 on the loopback address: nothing answers, so every load fails.
        Prefs.setServerAddress(app, "127.0.0.1:1")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun errorShown() = ShadowDialog.getShownDialogs().any {
        it.isShowing && it.findViewById<TextView>(R.id.dialog_title)?.text == "连接失败"
    }

    private fun cardColor(main: MainActivity) =
        (main.findViewById<View>(R.id.card_cpu).background as GradientDrawable).color!!.defaultColor

    private fun buttonColor(main: MainActivity) = main.findViewById<Button>(R.id.btn_refresh).backgroundTintList!!.defaultColor

    private fun windowColor(activity: Activity) = (activity.window.decorView.background as ColorDrawable).color

    private fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

    private fun row(settings: Activity, title: String) = text(settings.window.decorView, title).parent as View

    /**
     * A row's value is its second child.
     */
    private fun value(settings: Activity, title: String) = ((row(settings, title) as ViewGroup).getChildAt(1) as TextView).text.toString()

    /**
     * The status line is the third child of the input's parent.
     */
    private fun EditText.statusText() = ((parent as ViewGroup).getChildAt(2) as TextView).text.toString()

    private fun text(root: View, text: String): TextView = views(root).filterIsInstance<TextView>().first { it.text.toString() == text }

    private fun texts(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }

    private inline fun <reified T : View> first(root: View): T = views(root).filterIsInstance<T>().first()

    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    private fun idle(seconds: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Runs the main looper until [done] holds, giving the IO threads time. */
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // idle() runs tasks already due without moving the looper's clock.
            shadowOf(getMainLooper()).idle()
            if (done()) break
            Thread.sleep(20)
        }
        shadowOf(getMainLooper()).idle()
    }
}
