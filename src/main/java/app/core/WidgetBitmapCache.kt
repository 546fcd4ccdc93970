package app.core

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.util.Log

/** Frees the widget background bitmaps kept in ThemeColors when the system runs low on memory. */
object WidgetBitmapCache : ComponentCallbacks2 {
    @JvmField
    var callbacksRegistered: Boolean = false

    @JvmStatic
    fun clear() {
        // Clears under this object's lock, so each bitmap and its key change together for code
        // that locks the same object.
        synchronized(this) {
            ThemeColors.cachedBackground = null
            ThemeColors.cachedBackgroundKey = ""
            ThemeColors.cachedPreview = null
            ThemeColors.cachedPreviewKey = ""
        }
    }

    override fun onTrimMemory(level: Int) {
        // Levels from TRIM_MEMORY_RUNNING_LOW up free the bitmaps, including UI-hidden and
        // background levels. RUNNING_MODERATE keeps them.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            clear()
            Log.d("WidgetBitmapCache", "trimmed at level $level")
        }
    }

    override fun onLowMemory() {
        clear()
    }

    /**
     * A configuration change needs no action here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
    }
}
