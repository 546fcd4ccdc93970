/*
 * Returns the need-token JSON from preferences when a non-empty copy is less than an hour old.
 * Otherwise it fetches from the configured path and stores the body with a fresh timestamp.
 */
package app.core

import android.content.Context
import org.json.JSONObject

suspend fun fetchNeedTokenInfo(context: Context, delay: Long): JSONObject? {
    val prefs = Prefs.prefs(context)
    val now = System.currentTimeMillis()
    // 3600000 ms is one hour; with no stored time the default 0 makes the age huge, so the first
    // call fetches.
    if (now - prefs.getLong("cache_need_token_time", 0L) < 3600000L) {
        val cachedJson = prefs.getString("cache_need_token_json", "") ?: ""
        if (cachedJson.isNotEmpty()) {
            AppLog.info("WifiCrawl", "need_token: using cache")
            return JSONObject(cachedJson)
        }
    }
    val path = SettingsHelper.needTokenPath(context)
    val response = ApiClient.fetchObject(delay, context, path)
    if (response != null) {
        val payload = response.toString()
        prefs.edit().putString("cache_need_token_json", payload).apply()
        // Nothing is written on a null response, so a failed fetch is retried on the next call.
        prefs.edit().putLong("cache_need_token_time", System.currentTimeMillis()).apply()
    }
    return response
}
