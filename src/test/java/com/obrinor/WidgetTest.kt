package com.obrinor

import android.app.Activity
import android.app.AlarmManager
import android.app.WallpaperColors
import android.app.WallpaperManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper.getMainLooper
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.controls.ValueSettingView
import app.core.Palette
import app.core.PopupViewUtil
import app.core.Prefs
import app.core.ThemeColors
import app.widget.WidgetProvider
import com.obrinor.widget.WifiWidget2x1
import com.obrinor.widget.WifiWidget4x1
import com.obrinor.widget.WifiWidget4x2
import com.obrinor.widget.WifiWidget4x2NoLabel
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWallpaperManager

/** The wallpaper's colours, which Robolectric's wallpaper service does not compute; a run sets them. */
@Implements(WallpaperManager::class)
class WallpaperColorsShadow : ShadowWallpaperManager() {
    /**
     * Answers for every `which` flag alike. Null until a run sets colours, so by default there are
     * no wallpaper colours.
     */
    @Implementation
    protected fun getWallpaperColors(which: Int): WallpaperColors? = colors

    companion object {
        /**
         * Static, so it outlives a single test; noWallpaperColours clears it after each one.
         */
        var colors: WallpaperColors? = null
    }
}

/** Home-screen widgets placed through Robolectric's AppWidgetManager, and the settings that reach them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [WallpaperColorsShadow::class])
class WidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = Prefs.get(app)
    @get:Rule
    val session = DeviceSession()
    private val device get() = session.device
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    @After
    fun noWallpaperColours() {
        WallpaperColorsShadow.colors = null
    }

    /**
     * Returns the new widget's id, which the other helpers take.
     */
    private fun place(provider: Class<out AppWidgetProvider>, layout: Int) = widgets.createWidget(provider, layout)

    private fun <T : View> widgetView(widget: Int, id: Int): T = widgets.getViewFor(widget).findViewById(id)

    private fun widgetText(widget: Int, id: Int) = widgetView<TextView>(widget, id).text.toString()

    private fun widgetColor(widget: Int, id: Int) = widgetView<TextView>(widget, id).currentTextColor

    /** The widget background's pixel at (x, y), the centre by default. */
    private fun background(widget: Int, x: Int = -1, y: Int = -1): Int {
        // Fails with a cast error unless the background is drawn as a BitmapDrawable.
        val bitmap = (widgetView<ImageView>(widget, R.id.widget_bg).drawable as BitmapDrawable).bitmap
        // A negative coordinate means the middle: on a 400x300 bitmap, (-1, -1) reads (200, 150).
        return bitmap.getPixel(if (x < 0) bitmap.width / 2 else x, if (y < 0) bitmap.height / 2 else y)
    }

    /**
     * Index 0 of the HSV triple is the hue in degrees, 0 to 360.
     */
    private fun hue(color: Int) = FloatArray(3).also { Color.colorToHSV(color, it) }[0]

    private fun palette(index: Int) = ThemeColors.palette[index] as Palette

    /**
     * Depth-first and root first, so a helper that takes the first match finds the outermost view.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    private fun text(root: View, text: String): TextView =
        views(root).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }
            ?: error("no \"$text\" in $root: " + views(root).filterIsInstance<TextView>().map { it.text.toString() })

    /** Clicks the text, or the row that holds it, as a touch would. */
    private fun click(root: View, text: String) {
        var view: View = text(root, text)
        // Climbs until a view has a listener. Throws once the parent is not a View, that is, when
        // no ancestor is clickable.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        // Runs work posted on the main looper with delays of up to 800 ms before the caller
        // asserts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800))
    }

    /**
     * Takes the most recently shown dialog that is still open. Throws when none is showing.
     */
    private fun dialog(): View = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView

    private fun screen(activity: Activity): View = activity.window.decorView

    /**
     * Empty when no popup is up.
     */
    private fun toast() = (PopupViewUtil.currentView?.let { views(it) } ?: emptyList()).filterIsInstance<TextView>().map { it.text.toString() }

    private fun slide(steps: Int, index: Int = 0) {
        // The index counts sliders in depth-first order within the top dialog.
        val slider = views(dialog()).filterIsInstance<ValueSettingView>()[index]
        // Positive steps press right and negative press left. Zero presses nothing but still
        // idles.
        val key = if (steps > 0) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT
        repeat(Math.abs(steps)) { slider.onKeyDown(key, KeyEvent(KeyEvent.ACTION_DOWN, key)) }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800))
    }

    /** Types into the dialog's custom number field and confirms; returns the error the field shows. */
    private fun type(value: String): CharSequence? {
        val input = dialog().findViewWithTag<EditText>("custom_input_field")
        // Clears an earlier error so a value that is accepted returns null, not the stale message.
        input.error = null
        input.setText(value)
        click(dialog(), "确定")
        return input.error
    }

    private fun openSettings(): WidgetSettingsActivity = openFrom(SettingsActivity::class.java, "小组件设置")

    private fun <T : Activity> openFrom(hub: Class<out Activity>, row: String): T {
        val from = Robolectric.buildActivity(hub).setup().get()
        click(screen(from), row)
        val intent = shadowOf(from).nextStartedActivity
        // The class comes from the started intent, so the caller's T must match it.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    private fun openDynamicColour(): WidgetDynamicColorActivity {
        // The dynamic colour screen opens from a row on an intermediate screen, not from the
        // settings hub.
        val experimental: ExperimentalFeaturesActivity = openFrom(SettingsActivity::class.java, "实验性功能")
        click(screen(experimental), "小组件动态取色")
        val intent = shadowOf(experimental).nextStartedActivity
        return Robolectric.buildActivity(WidgetDynamicColorActivity::class.java, intent).setup().get()
    }

    @Test
    fun placedWidgetsOfEachSizeShowTheDeviceAfterEachMainScreenRefresh() {
        val big = place(WifiWidget4x2::class.java, R.layout.widget_4x2)
        val wide = place(WifiWidget4x1::class.java, R.layout.widget_4x1)
        val small = place(WifiWidget2x1::class.java, R.layout.widget_2x1)
        // Before the main screen has loaded the device, widgets show placeholders.
        assertEquals("--", widgetText(big, R.id.widget_battery))
        session.startMain()
        waitFor("the first load on the widgets") { widgetText(wide, R.id.widget_model) == "UFI-STUB" && widgetText(big, R.id.widget_model) == "UFI-STUB" }
        for (widget in listOf(big, wide, small)) assertEquals("${device.battery}%", widgetText(widget, R.id.widget_battery))
        assertEquals("LTE", widgetText(small, R.id.widget_network))

        device.battery = 55
        waitFor("the next refresh on the widgets") { listOf(big, wide, small).all { widgetText(it, R.id.widget_battery) == "55%" } }
    }

    @Test
    fun widgetsReadTheDeviceAgainAtTheSavedInterval() {
        val widget = place(WifiWidget2x1::class.java, R.layout.widget_2x1)
        val main = session.startMain()
        waitFor("the first load on the widget") { widgetText(widget, R.id.widget_battery) == "${device.battery}%" }
        // With the main screen gone, only the scheduled alarm can bring the next battery value.
        main.pause().stop().destroy()

        val settings = openSettings()
        click(screen(settings), "刷新间隔")
        click(dialog(), "15分")
        assertEquals(15, prefs.getInt("refresh_interval", 0))
        click(dialog(), "自定义…")
        // 0 and 1441 are rejected, and the saved interval stays 15.
        assertEquals("请输入 1-1440 之间的分钟数", type("1441"))
        assertEquals("请输入 1-1440 之间的分钟数", type("0"))
        assertEquals("请输入有效数字", type(""))
        assertEquals(15, prefs.getInt("refresh_interval", 0))
        assertNull(type("2"))
        assertEquals(2, prefs.getInt("refresh_interval", 0))
        assertEquals("2 分钟", text(screen(settings), "2 分钟").text)

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.action == WidgetProvider.ACTION_REFRESH }
        // 2 minutes is 120 000 ms. The 5 s tolerance covers time passed since the alarm was
        // scheduled.
        assertEquals(120_000.0, (alarm.triggerAtMs - System.currentTimeMillis()).toDouble(), 5_000.0)
        device.battery = 42
        // Sending the PendingIntent stands in for the alarm going off.
        alarm.operation!!.send()
        waitFor("the widget to read the device at the alarm") { widgetText(widget, R.id.widget_battery) == "42%" }
    }

    @Test
    fun fourByOneAndTwoByOneShowTheirOptionsInTheSavedFontSize() {
        val wide = place(WifiWidget4x1::class.java, R.layout.widget_4x1)
        val small = place(WifiWidget2x1::class.java, R.layout.widget_2x1)
        val settings = openSettings()
        // textSize is in pixels, so expected sizes go through the display metrics.
        val sp = { size: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.resources.displayMetrics) }
        assertEquals(sp(14f), widgetView<TextView>(wide, R.id.widget_model).textSize)

        click(screen(settings), "显示内容 (4x1)")
        click(dialog(), "温度")
        // Two steps right take 14 sp to 16, one sp per step.
        slide(2)
        text(dialog(), "字体大小: 16sp")
        click(dialog(), "保存")
        assertFalse(prefs.getBoolean("show_temp_4x1", true))
        assertEquals(16, prefs.getInt("font_size_4x1", 0))
        assertEquals(View.GONE, widgetView<TextView>(wide, R.id.widget_temp).visibility)
        assertEquals(View.VISIBLE, widgetView<TextView>(wide, R.id.widget_signal).visibility)
        assertEquals(sp(16f), widgetView<TextView>(wide, R.id.widget_model).textSize)

        click(screen(settings), "显示内容 (2x1)")
        click(dialog(), "网络类型")
        // Three steps left take 2x1 from 14 to 11.
        slide(-3)
        click(dialog(), "保存")
        assertFalse(prefs.getBoolean("show_network_2x1", true))
        assertEquals(11, prefs.getInt("font_size_2x1", 0))
        assertEquals(View.GONE, widgetView<TextView>(small, R.id.widget_network).visibility)
        assertEquals(sp(11f), widgetView<TextView>(small, R.id.widget_battery).textSize)
        // The 2x1 settings leave the 4x1 font untouched.
        assertEquals(sp(16f), widgetView<TextView>(wide, R.id.widget_model).textSize)
    }

    @Test
    fun hideLabelKeepsOneFourByTwoEnabledAndClipShapesTheCorners() {
        val pm = app.packageManager
        val labelled = ComponentName(app, WifiWidget4x2::class.java)
        val bare = ComponentName(app, WifiWidget4x2NoLabel::class.java)
        // MATCH_DISABLED_COMPONENTS is needed to get the info of a receiver that starts out
        // disabled.
        assertTrue(pm.getReceiverInfo(labelled, PackageManager.MATCH_DISABLED_COMPONENTS).enabled)
        assertFalse(pm.getReceiverInfo(bare, PackageManager.MATCH_DISABLED_COMPONENTS).enabled)
        val widget = place(WifiWidget4x2::class.java, R.layout.widget_4x2)
        // With clipping on, the corner pixel is transparent; once clipping is off it becomes
        // opaque.
        assertEquals(0, Color.alpha(background(widget, 0, 0)))
        assertEquals(View.VISIBLE, widgetView<TextView>(widget, R.id.widget_label_signal).visibility)

        val settings = openSettings()
        click(screen(settings), "圆角与标签")
        click(dialog(), "圆角裁切")
        click(dialog(), "隐藏标签")
        click(dialog(), "保存")
        assertFalse(prefs.getBoolean("widget_clip_to_outline", true))
        // Hiding labels swaps which of the two 4x2 receivers is enabled, so one of them stays
        // enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(bare))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(labelled))
        assertEquals(255, Color.alpha(background(widget, 0, 0)))
        assertFalse(widgets.getViewFor(widget).clipToOutline)

        val bareWidget = place(WifiWidget4x2NoLabel::class.java, R.layout.widget_4x2)
        assertEquals(View.GONE, widgetView<TextView>(bareWidget, R.id.widget_label_signal).visibility)
        // The preview in the settings screen follows the same label setting.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.widget_label_signal).visibility)
    }

    @Test
    fun themePresetCustomColourAndFollowAppReachTheWidget() {
        val widget = place(WifiWidget4x2::class.java, R.layout.widget_4x2)
        val settings = openSettings()
        click(screen(settings), "小组件主题")
        click(dialog(), "深色")
        assertEquals("dark", prefs.getString("widget_theme", null))
        assertEquals(palette(0).textPrimaryDark, widgetColor(widget, R.id.widget_model))
        // Palette 0 is the preset used until another is picked.
        assertEquals(palette(0).cardBgDark, background(widget))

        click(screen(settings), "小组件配色")
        click(dialog(), palette(1).name)
        assertEquals(1, Prefs.getWidgetColorTheme(app))
        assertEquals(palette(1).accentDark, widgetColor(widget, R.id.widget_signal))

        click(screen(settings), "小组件配色")
        click(dialog(), "自定义颜色")
        val input = views(dialog()).filterIsInstance<EditText>().single()
        // G is not a hex digit, so the colour is refused and palette 1 stays.
        input.setText("12345G")
        text(dialog(), "无效的颜色代码")
        click(dialog(), "应用")
        assertTrue(toast().toString(), "颜色格式无效" in toast())
        assertEquals(1, Prefs.getWidgetColorTheme(app))
        input.setText("FF5722")
        click(dialog(), "应用")
        // -1 marks a custom colour in place of a palette index.
        assertEquals(-1, Prefs.getWidgetColorTheme(app))
        assertEquals(0xFFFF5722.toInt(), prefs.getInt("widget_custom_accent_light", 0))
        // The theme is still dark, so the widget shows the dark variant of the custom accent.
        assertEquals(prefs.getInt("widget_custom_accent_dark", 0), widgetColor(widget, R.id.widget_signal))

        click(screen(settings), "跟随应用主题")
        assertTrue(Prefs.isWidgetFollowAppTheme(app))
        assertEquals(ThemeColors.surface(app), background(widget))
        assertEquals(ThemeColors.accent(app), widgetColor(widget, R.id.widget_signal))
    }

    @Test
    fun opacityFromChipsCustomInputAndSliderReachesTheWidget() {
        val widget = place(WifiWidget4x2::class.java, R.layout.widget_4x2)
        val settings = openSettings()
        click(screen(settings), "不透明度")
        click(dialog(), "50%")
        assertEquals(50, Prefs.getWidgetOpacity(app))
        // 50% of 255 is 127.5, so the tolerance of 1 accepts 127 or 128. 20% gives 51.
        assertEquals(128.0, Color.alpha(background(widget)).toDouble(), 1.0)
        click(dialog(), "自定义…")
        assertEquals("请输入 0-100 之间的数字", type("101"))
        assertEquals("请输入有效数字", type(""))
        assertEquals(50, Prefs.getWidgetOpacity(app))
        assertNull(type("20"))
        assertEquals(20, Prefs.getWidgetOpacity(app))
        assertEquals(51.0, Color.alpha(background(widget)).toDouble(), 1.0)
        assertEquals("20%", text(screen(settings), "20%").text)
        click(screen(settings), "不透明度")
        slide(1)
        click(dialog(), "完成")
        // One step right takes 20 to 25, five per step.
        assertEquals(25, Prefs.getWidgetOpacity(app))
        assertEquals("25%", text(screen(settings), "25%").text)
    }

    @Test
    fun dynamicColourContrastSourceAndAdvancedTonesReachTheWidget() {
        // Primary, secondary and tertiary colours, in that order.
        WallpaperColorsShadow.colors = WallpaperColors(Color.valueOf(0xFF1E88E5.toInt()), Color.valueOf(0xFFE53935.toInt()), Color.valueOf(0xFF43A047.toInt()))
        val widget = place(WifiWidget4x2::class.java, R.layout.widget_4x2)
        val dynamicColour = openDynamicColour()
        click(screen(dynamicColour), "动态配色")
        assertTrue(Prefs.isWidgetDynamicColor(app))
        // Only the hue is compared, within 6 degrees, because the tone is adjusted from the
        // wallpaper colour.
        assertEquals(hue(0xFF1E88E5.toInt()), hue(background(widget)), 6f)

        click(screen(dynamicColour), "取色来源")
        click(dialog(), "次色调")
        assertEquals(1, prefs.getInt("widget_dynamic_color_source", 0))
        assertEquals("次色调", text(screen(dynamicColour), "次色调").text)
        assertEquals(hue(0xFFE53935.toInt()), hue(background(widget)), 6f)

        val standard = widgetColor(widget, R.id.widget_model)
        click(screen(dynamicColour), "对比度")
        click(dialog(), "强烈")
        assertEquals(2, prefs.getInt("widget_dynamic_contrast", 1))
        // Strong contrast darkens the text relative to the standard setting.
        assertTrue(Color.luminance(widgetColor(widget, R.id.widget_model)) < Color.luminance(standard))

        click(screen(dynamicColour), "高级色调")
        click(dialog(), "启用高级色调")
        slide(-2, 0)
        text(dialog(), "浅色背景亮度: 87")
        click(dialog(), "保存")
        assertTrue(prefs.getBoolean("widget_dynamic_advanced", false))
        assertEquals(87, prefs.getInt("dyn_adv_light_bg", 0))
        // HSV value 0.87 corresponds to the saved brightness of 87.
        assertEquals(0.87, FloatArray(3).also { Color.colorToHSV(background(widget), it) }[2].toDouble(), 0.01)
    }

    @Test
    fun dynamicColourAndTheOtherColourModesExcludeEachOther() {
        // Only a primary colour, so the hue check below can only come from it.
        WallpaperColorsShadow.colors = WallpaperColors(Color.valueOf(0xFF1E88E5.toInt()), null, null)
        val widget = place(WifiWidget4x2::class.java, R.layout.widget_4x2)
        // Following the app theme first makes turning on dynamic colour ask for confirmation.
        click(screen(openSettings()), "跟随应用主题")

        click(screen(openDynamicColour()), "动态配色")
        text(dialog(), "互斥提醒")
        click(dialog(), "取消")
        assertFalse(Prefs.isWidgetDynamicColor(app))
        click(screen(openDynamicColour()), "动态配色")
        click(dialog(), "继续开启")
        assertTrue(Prefs.isWidgetDynamicColor(app))
        assertFalse(Prefs.isWidgetFollowAppTheme(app))
        assertEquals(hue(0xFF1E88E5.toInt()), hue(background(widget)), 6f)

        click(screen(openSettings()), "小组件配色")
        click(dialog(), palette(1).name)
        click(dialog(), "继续修改")
        assertFalse(Prefs.isWidgetDynamicColor(app))
        // The theme is light here, so the light accent shows. After the switch to dark below, the
        // dark accent shows.
        assertEquals(palette(1).accentLight, widgetColor(widget, R.id.widget_signal))

        click(screen(openDynamicColour()), "动态配色")
        click(dialog(), "继续开启")
        assertTrue(Prefs.isWidgetDynamicColor(app))
        click(screen(openSettings()), "小组件主题")
        click(dialog(), "深色")
        click(dialog(), "继续修改")
        assertFalse(Prefs.isWidgetDynamicColor(app))
        assertEquals("dark", prefs.getString("widget_theme", null))
        assertEquals(palette(1).accentDark, widgetColor(widget, R.id.widget_signal))

        click(screen(openDynamicColour()), "动态配色")
        click(dialog(), "继续开启")
        click(screen(openSettings()), "跟随应用主题")
        text(dialog(), "开启「跟随应用主题」将自动关闭「动态配色」，小组件配色将恢复为应用主题控制。")
        click(dialog(), "继续开启")
        assertFalse(Prefs.isWidgetDynamicColor(app))
        assertTrue(Prefs.isWidgetFollowAppTheme(app))
        assertEquals(ThemeColors.accent(app), widgetColor(widget, R.id.widget_signal))
    }

    /** The next activity started for a result that matches, passing over the others. */
    private fun started(activity: Activity, match: (Intent) -> Boolean): Intent? {
        while (true) {
            // Intents passed over are consumed from the queue. Returns null once the queue is
            // empty.
            val next = shadowOf(activity).nextStartedActivityForResult ?: return null
            if (match(next.intent)) return next.intent
        }
    }

    /** Picks an image of one colour through the picker, crops it on the crop screen, and saves the dialog. */
    private fun pickAndSave(settings: WidgetSettingsActivity, color: Int): String {
        // The name carries the colour, so each pick gets its own file.
        val image = File(app.cacheDir, "picked_${Integer.toHexString(color)}.png")
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .compress(Bitmap.CompressFormat.PNG, 100, image.outputStream())
        click(screen(settings), "自定义背景")
        click(dialog(), "选择图片")
        val pick = started(settings) { it.action == Intent.ACTION_GET_CONTENT }!!
        assertEquals("image/*", pick.type)
        // The picker's result is handed back as a file URI to the image written above.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        var cropIntent: Intent? = null
        // The crop screen is started after the result is handled, so this waits for it and keeps
        // its intent.
        waitFor("the crop screen") { started(settings) { it.component?.className == ImageCropActivity::class.java.name }?.also { cropIntent = it } != null }
        val crop = Robolectric.buildActivity(ImageCropActivity::class.java, cropIntent!!).setup().get()
        click(screen(crop), "确定")
        // Feeds the crop screen's result back to settings as if it had returned.
        shadowOf(settings).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        text(dialog(), "已选择图片")
        click(dialog(), "保存")
        // The stored value is a file path, which the test below opens as a File.
        return prefs.getString("widget_bg_image_uri", "")!!
    }

    @Test
    fun pickedBackgroundIsCroppedShownKeptInAHistoryOfThreeAndCleared() {
        val widget = place(WifiWidget4x2::class.java, R.layout.widget_4x2)
        val settings = openSettings()
        // Four picks against a history of three, so the oldest one is dropped.
        val paths = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW).map { pickAndSave(settings, it) }
        assertTrue(prefs.getBoolean("widget_bg_image_enabled", false))
        val shown = background(widget)
        // The last pick was yellow. Thresholds rather than equality leave room for scaling of the
        // image.
        assertTrue(Integer.toHexString(shown), Color.red(shown) > 240 && Color.green(shown) > 240 && Color.blue(shown) < 16)
        assertEquals(paths.reversed().take(3), Prefs.getBgImageHistory(app))
        // The dropped image's file is deleted. The kept ones live under widget_bg.
        assertFalse(File(paths[0]).exists())
        assertTrue(paths.drop(1).all { File(it).exists() && it.contains("/widget_bg/") })

        click(screen(settings), "自定义背景")
        click(dialog(), "清除背景")
        click(dialog(), "保存")
        assertEquals("", Prefs.getBgImageUri(app))
        // Clearing deletes the current image and removes it from history, leaving the two before
        // it.
        assertFalse(File(paths[3]).exists())
        assertEquals(listOf(paths[2], paths[1]), Prefs.getBgImageHistory(app))
        // With no image, the light card colour of palette 0 comes back.
        assertEquals(palette(0).cardBgLight, background(widget))
    }
}
