package app.sync

import android.content.Context
import app.core.Prefs

/** Marks whether a device refresh is running. */
fun setRefreshing(context: Context, refreshing: Boolean) {
    // Persisted, so the value stays, even across restarts, until it is set again.
    Prefs.prefs(context).edit().putBoolean("is_refreshing", refreshing).apply()
}
