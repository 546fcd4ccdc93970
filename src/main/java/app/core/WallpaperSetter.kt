package app.core

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/** The app background image (pref "app_bg_uri"): the decoded bitmap, its URI, and showing it. */
object WallpaperSetter {
    @JvmField
    var bitmap: Bitmap? = null

    @JvmField
    var url: String? = null

    /** Keeps the bitmap and its URI and shows the bitmap as the window's background. */
    @JvmStatic
    fun set(activity: Activity, bitmap: Bitmap, url: String) {
        // Keeps the bitmap and its URI as a pair, so apply reuses the bitmap only for that same
        // URI.
        this.bitmap = bitmap
        this.url = url
        activity.window.decorView.background = BitmapDrawable(activity.resources, bitmap)
    }

    /** Shows the saved background image, loading it unless it is the cached one; without one, clears it. */
    @JvmStatic
    fun apply(activity: Activity) {
        // A missing value and a stored null both read as empty, meaning no background is chosen.
        val uri = Prefs.get(activity).getString("app_bg_uri", "") ?: ""
        if (uri.isBlank()) {
            bitmap = null
            url = null
            // With no image, the theme's background color replaces any earlier bitmap, and the
            // cached pair is dropped.
            activity.window.decorView.setBackgroundColor(ThemeColors.backgroundColor(activity))
            return
        }
        val cached = bitmap
        // Reuses the decoded bitmap only when it came from this exact URI. Any other URI is loaded
        // again.
        if (cached != null && uri == url) {
            set(activity, cached, uri)
            return
        }
        // The load gets only a weak reference, so it does not keep a destroyed activity reachable.
        val ref = WeakReference(activity)
        if (activity is LifecycleOwner) {
            // The lifecycle scope cancels this load when the activity is destroyed.
            activity.lifecycleScope.launch { loadWallpaper(uri, ref) }
        } else {
            // Runs on the calling thread. When fetchBitmap returns null, nothing is changed.
            fetchBitmap(uri, ref)?.let { set(activity, it, uri) }
        }
    }
}
