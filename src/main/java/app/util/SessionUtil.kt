package app.util

import android.content.Context
import app.core.ApiClient
import app.core.Prefs

/** Forgets what the last connection learned (token requirement, version info, last error). */
object SessionUtil {
    @JvmStatic
    fun reset(context: Context) {
        ApiClient.lastError = ""
        // Each cache entry is removed together with its timestamp. apply() writes the removals
        // asynchronously.
        Prefs.prefs(context).edit()
            .remove("cache_need_token_json").remove("cache_need_token_time")
            .remove("cache_version_info_json").remove("cache_version_info_time")
            .apply()
    }
}
