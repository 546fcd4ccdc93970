package app.core

import android.content.Context

/** Host and optional port of the device, taken from the address saved in the settings. */
data class ServerAddress(val host: String, val port: Int?)

fun getServerAddress(context: Context): String =
    Prefs.prefs(context).getString("server_address", "") ?: ""

fun parseServerAddress(address: String): ServerAddress {
    var rest = address.trim().substringAfter("://")
    rest = rest.substringBefore('/')
    val port = ApiClient.portRegex.find(rest)?.groupValues?.get(1)?.toIntOrNull()
    val host = if (port != null) rest.substringBeforeLast(':') else rest
    return ServerAddress(host, port)
}

fun isHostBlank(host: String?): Boolean = host.isNullOrBlank()

/** Path of the base device info request; the protocol probe uses it too. */
fun getPath(context: Context): String =
    Prefs.prefs(context).getString("device_info_path", "/api/baseDeviceInfo") ?: "/api/baseDeviceInfo"

/** scheme://host[:port] of the device, with the scheme found by the protocol probe (http until then). */
fun deviceOrigin(context: Context): String {
    val address = parseServerAddress(getServerAddress(context))
    val scheme = Prefs.prefs(context).getString("device_protocol", "http") ?: "http"
    return if (address.port != null) "$scheme://${address.host}:${address.port}" else "$scheme://${address.host}"
}

/** Reads the device's AT status text (cellular details and IP). */
suspend fun UsageSender(timeoutMs: Long, context: Context, key: String): String? {
    val path = Prefs.prefs(context).getString("at_info_path", "/api/at_info") ?: "/api/at_info"
    return ApiClient.requestText(deviceOrigin(context) + path, timeoutMs, key)
}
