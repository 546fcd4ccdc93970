package app.ui

import android.util.Log
import app.core.Prefs
import app.core.probeProtocol
import com.obrinor.ConfigModifyActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Same probe as setup, but a failed probe is silent and leaves the saved protocol untouched.
 */
internal suspend fun protocolDetectConfig(activity: ConfigModifyActivity) {
    val detected = withContext(Dispatchers.IO) { probeProtocol(activity) }
    if (detected != null) {
        Prefs.prefs(activity).edit().putString("device_protocol", detected).apply()
        Log.d("ConfigModify", "Protocol auto-detected: $detected")
    }
}
