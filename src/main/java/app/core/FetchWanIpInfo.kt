/*
 * Requests WAN IPv4 and IPv6 addresses, PDP type, SIM and hardware identifiers, firmware versions,
 * MAC and PIN status in one is_all query.
 */
package app.core

import android.content.Context
import org.json.JSONObject

suspend fun fetchWanIpInfo(delay: Long, context: Context, key: String): JSONObject? {
    val base = SettingsHelper.baseUrl(context)
    val url = "$base?is_all=true&cmd=wan_ipaddr,ipv6_wan_ipaddr,pdp_type,imei,imsi,iccid,hardware_version,web_version,mac_address,pin_status"
    return ApiClient.requestJson(url, delay, key, context)
}
