/*
 * Suspends the caller while the activity's refreshWidget runs on the IO dispatcher.
 */
package app.ui

import com.obrinor.WidgetSettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WidgetSettingsCoroutine(activity: WidgetSettingsActivity) {
    withContext(Dispatchers.IO) {
        activity.refreshWidget()
    }
}
