package app.core

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's logger. Every entry goes to logcat and to an in-memory buffer; with debug mode on the
 * entries are also appended to filesDir/debug_log.txt by a single flush thread. Reports pass the
 * text through [PATTERN], which masks IPv4 addresses.
 */
object AppLog {
    private const val MAX_ENTRIES = 2000
    private const val FILE_NAME = "debug_log.txt"

    private val PATTERN = Regex("\\b(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\b")

    @JvmField
    var contextRef: WeakReference<Context>? = null

    @JvmField
    @Volatile
    var debugEnabled: Boolean = false

    class Entry(val time: Long, val level: Char, val tag: String, val message: String)

    private val entries = ArrayDeque<Entry>()
    private val flusher: ExecutorService = Executors.newSingleThreadExecutor(DebugLogThreadFactory())
    private val timeFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault())

    /** Also stores the flag as pref "debug_enabled" when a context is known. */
    @JvmStatic
    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
        contextRef?.get()?.let { Prefs.get(it).edit().putBoolean("debug_enabled", enabled).apply() }
    }

    @JvmStatic
    fun setDebug(enabled: Boolean) = setDebugEnabled(enabled)

    @JvmStatic
    fun log(tag: String, message: String) = write('D', tag, message, false)

    /** With [force] the entry is written to the log file even when debug mode is off. */
    @JvmStatic
    fun log(tag: String, message: String, force: Boolean) = write('D', tag, message, force)

    @JvmStatic
    fun i(tag: String, message: String) = write('I', tag, message, false)

    @JvmStatic
    fun info(tag: String, message: String) = write('I', tag, message, false)

    @JvmStatic
    fun warn(tag: String, message: String) = write('W', tag, message, false)

    @JvmStatic
    fun w(message: String, tag: String = "UfiTools") = write('W', tag, message, false)

    @JvmStatic
    fun e(tag: String, message: String) = write('E', tag, message, false)

    @JvmStatic
    fun error(tag: String, message: String) = write('E', tag, message, false)

    private fun write(level: Char, tag: String, message: String, force: Boolean) {
        when (level) {
            'E' -> Log.e(tag, message)
            'W' -> Log.w(tag, message)
            'I' -> Log.i(tag, message)
            else -> Log.d(tag, message)
        }
        val entry = Entry(System.currentTimeMillis(), level, tag, message)
        synchronized(entries) {
            entries.addLast(entry)
            while (entries.size > MAX_ENTRIES) entries.removeFirst()
        }
        if (debugEnabled || force) {
            val context = contextRef?.get() ?: return
            val line = format(entry) + "\n"
            flusher.execute {
                try {
                    File(context.filesDir, FILE_NAME).appendText(line)
                } catch (e: Exception) {
                    Log.w("AppLog", "flush failed: ${e.message}")
                }
            }
        }
    }

    private fun format(entry: Entry): String {
        val time = synchronized(timeFormat) { timeFormat.format(Date(entry.time)) }
        return "$time ${entry.level}/${entry.tag}: ${entry.message}"
    }

    /** The buffered entries of [category], oldest first, one per line. */
    @JvmStatic
    fun read(category: LogCategory): String {
        val list = synchronized(entries) { entries.toList() }
        return list.filter { category.matches(it.tag) }.joinToString("\n") { format(it) }
    }

    /** Empties the buffer and deletes the log file. */
    @JvmStatic
    fun clearLog() {
        synchronized(entries) { entries.clear() }
        contextRef?.get()?.let { File(it.filesDir, FILE_NAME).delete() }
    }

    /** Masks IPv4 addresses so a shared report does not carry them. */
    @JvmStatic
    fun anonymize(text: String): String = PATTERN.replace(text) { "${it.groupValues[1]}.*.*.${it.groupValues[4]}" }

    /**
     * The diagnostic report: app and device facts, the memory state, the view tree of [decorView]
     * and the whole log (file and buffer), with addresses masked.
     */
    @JvmStatic
    fun collectLog(context: Context, decorView: View?): String {
        val sb = StringBuilder()
        sb.append("=== UFI Tools 诊断报告 ===\n")
        sb.append("时间: ").append(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())).append('\n')
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            sb.append("版本: ").append(info.versionName).append('\n')
        } catch (e: Exception) {
            sb.append("版本: --\n")
        }
        sb.append("设备: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n')
        sb.append("Android: ").append(Build.VERSION.RELEASE).append(" (SDK ").append(Build.VERSION.SDK_INT).append(")\n")
        sb.append("调试模式: ").append(debugEnabled).append('\n')
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (am != null) {
            val mem = ActivityManager.MemoryInfo()
            am.getMemoryInfo(mem)
            sb.append("内存: 可用 ").append(mem.availMem / 1048576).append(" MB / 共 ").append(mem.totalMem / 1048576).append(" MB\n")
        }
        if (decorView != null) {
            sb.append("\n=== 界面 ===\n")
            appendViews(sb, decorView, 0)
        }
        sb.append("\n=== 日志 ===\n")
        // The file's lines of earlier runs first, then the buffer as the log screen shows it: each line once.
        val shown = read(LogCategory.ALL)
        val file = File(context.filesDir, FILE_NAME)
        if (file.exists()) {
            try {
                val current = shown.lines().toSet()
                file.readLines().filter { it !in current }.forEach { sb.append(it).append('\n') }
            } catch (e: Exception) {
                sb.append("(日志文件读取失败: ").append(e.message).append(")\n")
            }
        }
        sb.append(shown).append('\n')
        return anonymize(sb.toString())
    }

    private fun appendViews(sb: StringBuilder, view: View, depth: Int) {
        if (depth > 12) return
        sb.append("  ".repeat(depth)).append(view.javaClass.simpleName)
        if (view.visibility != View.VISIBLE) sb.append(if (view.visibility == View.GONE) " [gone]" else " [invisible]")
        sb.append('\n')
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) appendViews(sb, view.getChildAt(i), depth + 1)
        }
    }
}
