/*
 * Finds which scheme reaches the configured server by trying HTTPS first, then HTTP, and returns
 * "https", "http" or null. A port written in the address replaces the defaults of 443 and 80 for
 * both tries. Both ApiClient.isReachable calls receive the same start time.
 */
package app.core

import android.content.Context
import android.util.Log

suspend fun probeProtocol(context: Context): String? {
    val host = parseServerAddress(getServerAddress(context)).host
    // A blank host returns null before any network attempt.
    if (isHostBlank(host)) return null

    // The port, if any, is taken from the configured address as written
    val address = getServerAddress(context).trim()
    val portStr = ApiClient.portRegex.find(address)?.groupValues?.get(1)
    // A port that is not numeric becomes null, so the default ports apply.
    val port = portStr?.toIntOrNull()
    val path = getPath(context)
    // Taken once, so the HTTP try gets the same start time as the HTTPS try.
    val startMs = System.currentTimeMillis()

    // 1. 尝试 HTTPS
    val httpsPort = port ?: 443
    val httpsUrl = "https://$host:$httpsPort$path"
    Log.d("WifiCrawl", "probeProtocol: trying HTTPS $httpsUrl")
    if (ApiClient.isReachable(startMs, context, httpsUrl)) {
        Log.d("WifiCrawl", "probeProtocol: HTTPS OK")
        return "https"
    }

    // 2. 尝试 HTTP
    val httpPort = port ?: 80
    val httpUrl = "http://$host:$httpPort$path"
    Log.d("WifiCrawl", "probeProtocol: trying HTTP $httpUrl")
    if (ApiClient.isReachable(startMs, context, httpUrl)) {
        Log.d("WifiCrawl", "probeProtocol: HTTP OK")
        return "http"
    }

    Log.d("WifiCrawl", "probeProtocol: both failed")
    return null
}
