package app.common

import android.content.Context
import app.core.Prefs
import app.state.ConnectionState

/** Records a successful refresh: the device is connected and the time of the data. */
fun onDataRefreshed(context: Context) {
    ConnectionState.setConnected(context, true)
    // apply writes asynchronously. The value is wall-clock milliseconds.
    Prefs.prefs(context).edit().putLong("last_refresh_time", System.currentTimeMillis()).apply()
}
