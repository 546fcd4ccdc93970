package app.state

import android.content.Context
import app.core.Prefs

/** Whether the last device refresh reached the device. */
object ConnectionState {
    @JvmStatic
    fun setConnected(context: Context, connected: Boolean) {
        // apply() writes asynchronously, but a read in this process sees the new value at once.
        Prefs.prefs(context).edit().putBoolean("device_connected", connected).apply()
    }

    /**
     * Reads false until setConnected is first called.
     */
    @JvmStatic
    fun isConnected(context: Context): Boolean =
        Prefs.prefs(context).getBoolean("device_connected", false)
}
