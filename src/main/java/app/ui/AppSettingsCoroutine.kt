/*
 * Suspends the caller while the activity's updateServiceState runs on the IO dispatcher.
 */
package app.ui

import com.obrinor.AppSettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppSettingsCoroutine(activity: AppSettingsActivity) {
    withContext(Dispatchers.IO) {
        activity.updateServiceState()
    }
}
