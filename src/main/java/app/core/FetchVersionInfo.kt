/*
 * Returns version info through the same one-hour preference cache as the need-token lookup. The
 * request path comes from the version_info_path preference and defaults to /api/version_info.
 */
package app.core

import android.content.Context
import org.json.JSONObject

suspend fun fetchVersionInfo(context: Context, delay: Long): JSONObject? {
    val prefs = Prefs.prefs(context)
    val now = System.currentTimeMillis()
    if (now - prefs.getLong("cache_version_info_time", 0L) < 3600000L) {
        val cachedJson = prefs.getString("cache_version_info_json", "") ?: ""
        if (cachedJson.isNotEmpty()) {
            AppLog.info("WifiCrawl", "version_info: using cache")
            return JSONObject(cachedJson)
        }
    }
    val path = prefs.getString("version_info_path", "/api/version_info") ?: "/api/version_info"
    val response = ApiClient.fetchObject(delay, context, path)
    // A null response leaves both cache keys untouched, so an older copy stays stored but expired
    // and the next call fetches again.
    if (response != null) {
        val payload = response.toString()
        prefs.edit().putString("cache_version_info_json", payload).apply()
        prefs.edit().putLong("cache_version_info_time", System.currentTimeMillis()).apply()
    }
    return response
}
