/*
 * Fetches a wallpaper bitmap on the IO dispatcher, then applies it to the activity through
 * WallpaperSetter. If the fetch returns null or throws, it paints the theme background color
 * instead. The activity is held weakly and checked again after the fetch, because it may be gone
 * by then.
 */
package app.core

import android.app.Activity
import android.graphics.Bitmap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

suspend fun loadWallpaper(wallpaperUrl: String, context: WeakReference<Activity>) {
    try {
        val bitmap: Bitmap? = withContext(Dispatchers.IO) {
            fetchBitmap(wallpaperUrl, context)
        }
        val activity = context.get()
        // A missing or destroyed activity skips both the wallpaper and the fallback color.
        if (activity == null || activity.isDestroyed) return

        if (bitmap != null) {
            WallpaperSetter.set(activity, bitmap, wallpaperUrl)
        } else {
            val bg = ThemeColors.backgroundColor(activity)
            activity.window.decorView.setBackgroundColor(bg)
        }

    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops, and it is not handled as a failed load.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        // The shared WallpaperSetter fields are cleared before the fallback color is applied.
        WallpaperSetter.bitmap = null
        WallpaperSetter.url = null
        val activity = context.get()
        // The same activity check as after a successful fetch, so the color is never set on a dead
        // window.
        if (activity == null || activity.isDestroyed) return
        val bg = ThemeColors.backgroundColor(activity)
        activity.window.decorView.setBackgroundColor(bg)
    }
}
