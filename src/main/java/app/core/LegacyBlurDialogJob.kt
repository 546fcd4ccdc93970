/*
 * Blurs a bitmap by scaling it down to preWidth by preHeight and back up to width by height with
 * filtering. Each intermediate bitmap is recycled once it is no longer needed. The result then
 * goes to WindowBackdropJob on the main thread.
 */
package app.core

import android.content.res.Resources
import android.graphics.Bitmap
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

// Legacy blur for dialogs: scales the bitmap down and back up, then hands the result to the main thread.
class LegacyBlurDialogJob(
    private val sourceBitmap: Bitmap,
    private val preWidth: Int,
    private val preHeight: Int,
    private val width: Int,
    private val height: Int,
    private val contextRef: WeakReference<*>,
    private val resources: Resources,
) {

    suspend fun run() {
        try {
            val shrunk = Bitmap.createScaledBitmap(sourceBitmap, preWidth, preHeight, true)
            // The source is recycled here, so callers must not use sourceBitmap after run.
            sourceBitmap.recycle()
            val full = Bitmap.createScaledBitmap(shrunk, width, height, true)
            shrunk.recycle()
            // Only this handoff is switched to the main thread; the scaling above runs in the
            // caller's context.
            withContext(Dispatchers.Main) { WindowBackdropJob(contextRef, resources, full, null).invokeSuspend(Unit) }
        } catch (e: Exception) {
            sourceBitmap.recycle()
            // Failures are logged as warnings and are not rethrown to the caller.
            Log.w("CommonDialogHelper", "Legacy blur async failed: ${e.message}")
        }
    }
}
