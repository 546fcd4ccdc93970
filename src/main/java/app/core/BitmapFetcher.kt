package app.core

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.lang.ref.WeakReference

/**
 * Decodes the image at [url] (a content or file URI, or a file path), sampled down while it stays
 * at least twice the screen size. Blocking; null when the activity is gone or nothing decodes.
 */
fun fetchBitmap(url: String, activityRef: WeakReference<Activity>): Bitmap? {
    val activity = activityRef.get() ?: return null
    val uri = if (url.startsWith("/")) Uri.fromFile(File(url)) else Uri.parse(url)
    val resolver = activity.contentResolver
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    (resolver.openInputStream(uri) ?: return null).use { BitmapFactory.decodeStream(it, null, bounds) }
    val metrics = activity.resources.displayMetrics
    var sample = 1
    while (bounds.outWidth / (sample * 2) >= metrics.widthPixels * 2 && bounds.outHeight / (sample * 2) >= metrics.heightPixels * 2) {
        sample *= 2
    }
    val options = BitmapFactory.Options().apply { inSampleSize = sample }
    return resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
}
