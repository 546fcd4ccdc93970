package app.ui

import android.util.Log
import app.core.Prefs
import app.core.probeProtocol
import com.obrinor.SetupActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Probes the device protocol off the main thread and stores it under "device_protocol"; on failure
 * nothing is written, so any stored or default protocol stays.
 */
internal suspend fun protocolDetectSetup(activity: SetupActivity) {
    val detected = withContext(Dispatchers.IO) { probeProtocol(activity) }
    if (detected != null) {
        Prefs.prefs(activity).edit().putString("device_protocol", detected).apply()
        Log.d("SetupActivity", "Protocol auto-detected: $detected")
    } else {
        Log.d("SetupActivity", "Protocol probe failed, using default")
    }
}
