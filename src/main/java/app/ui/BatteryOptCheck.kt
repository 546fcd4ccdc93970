package app.ui

import android.content.Context
import android.os.PowerManager
import app.core.AppLog
import com.obrinor.BackgroundKeepAliveActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads whether the app is exempt from battery optimization and pushes the result to the status
 * display; any exception is logged and swallowed, so the display is left unchanged.
 */
internal suspend fun batteryOptCheck(activity: BackgroundKeepAliveActivity) {
    try {
        val pm = activity.getSystemService(Context.POWER_SERVICE) as? PowerManager
        // A missing PowerManager counts as not whitelisted.
        val whitelisted = pm?.isIgnoringBatteryOptimizations(activity.packageName) ?: false
        withContext(Dispatchers.Main) { app.ui.WhitelistStatusUpdater(activity, whitelisted, null).invokeSuspend(Unit) }
    } catch (e: Exception) {
        AppLog.log("BgKeepAlive", "battery opt check FAILED: ${e.javaClass.simpleName}: ${e.message}", true)
    }
}
