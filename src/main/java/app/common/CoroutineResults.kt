package app.common

import android.content.Context
import app.util.SessionUtil

object CoroutineResults {
    /** After a new device address or token is saved, drops what was cached from the old device. */
    @JvmStatic
    fun applySettings(context: Context) {
        // The session is reset first, and the state stays disconnected until a refresh succeeds.
        SessionUtil.reset(context)
        app.state.ConnectionState.setConnected(context, false)
    }
}
