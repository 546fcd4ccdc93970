/*
 * Requests LTE and 5G RSRP, network type and RSSI in one is_all query against the configured base
 * URL.
 */
package app.core

import android.content.Context
import org.json.JSONObject

suspend fun fetchSignalInfo(delay: Long, context: Context, key: String): JSONObject? {
    val base = SettingsHelper.baseUrl(context)
    val url = "$base?is_all=true&cmd=lte_rsrp,Z5g_rsrp,network_type,rssi"
    return ApiClient.requestJson(url, delay, key, context)
}
