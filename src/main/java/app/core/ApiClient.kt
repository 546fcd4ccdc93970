package app.core

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * HTTP client of the device API. The device is reached at the address saved in the settings;
 * every request carries the stored auth token. The last failure is kept in [lastError].
 */
object ApiClient {
    /**
     * Volatile because requests write it on IO threads while callers read it elsewhere.
     */
    @JvmField
    @Volatile
    var lastError: String = ""

    /** Group 1 is the port of a "host:port" address. */
    @JvmField
    val portRegex = Regex(":(\\d+)(?:/|$)")

    private const val REQUEST_TIMEOUT_MS = 8000L

    private val client = OkHttpClient.Builder()
        .connectTimeout(REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .readTimeout(REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .build()

    /**
     * A timeout of 0 or below, or the default, reuses the shared client. Any other timeout derives
     * a client that shares its pool and adds an overall call timeout.
     */
    private fun clientFor(timeoutMs: Long): OkHttpClient =
        if (timeoutMs <= 0L || timeoutMs == REQUEST_TIMEOUT_MS) client
        else client.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build()

    private fun get(url: String, timeoutMs: Long, key: String?): String? {
        val builder = Request.Builder().url(url)
        // An empty or null key sends no Authorization header, and the raw token is the header
        // value.
        if (!key.isNullOrEmpty()) builder.header("Authorization", key)
        try {
            // use closes the response, and with it the body, on every path.
            clientFor(timeoutMs).newCall(builder.build()).execute().use { response ->
                val body = response.body?.string()
                if (!response.isSuccessful) {
                    // trim drops the trailing space when the message is empty; a 401 then reads
                    // "HTTP 401 Unauthorized".
                    lastError = "HTTP ${response.code} ${response.message}".trim() +
                        if (response.code == 401) " Unauthorized" else ""
                    return null
                }
                // A successful empty body becomes "", so null always means failure.
                return body ?: ""
            }
        } catch (e: IOException) {
            lastError = "network error: ${e.javaClass.simpleName}: ${e.message}"
        } catch (e: IllegalArgumentException) {
            lastError = "invalid address: $url"
        }
        return null
    }

    /** GET [url] and parse the body as a JSON object; null on any failure. */
    @JvmStatic
    suspend fun requestJson(url: String, timeoutMs: Long, key: String, context: Context): JSONObject? =
        withContext(Dispatchers.IO) {
            val body = get(url, timeoutMs, key) ?: return@withContext null
            try {
                // A body that is not a JSON object, an array included, is counted as an invalid
                // response.
                JSONObject(body)
            } catch (e: Exception) {
                lastError = "invalid response from $url"
                null
            }
        }

    /** GET a path of the device API with the stored token. */
    @JvmStatic
    suspend fun fetchObject(timeoutMs: Long, context: Context, path: String): JSONObject? =
        requestJson(deviceOrigin(context) + path, timeoutMs, authKey(context), context)

    suspend fun requestText(url: String, timeoutMs: Long, key: String): String? =
        withContext(Dispatchers.IO) { get(url, timeoutMs, key) }

    /** True when [url] answers at all before the probe's time budget, counted from [startMs], runs out. */
    @JvmStatic
    fun isReachable(startMs: Long, context: Context, url: String): Boolean {
        // Example: a probe started 3000 ms ago has 5000 ms left. Once the budget is spent, no
        // request is made.
        val remaining = REQUEST_TIMEOUT_MS - (System.currentTimeMillis() - startMs)
        if (remaining <= 0L) return false
        return try {
            // Any response counts, error statuses included. use closes it at once.
            clientFor(remaining).newCall(Request.Builder().url(url).build()).execute().use { true }
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun authKey(context: Context): String =
        Prefs.prefs(context).getString("auth_token", "") ?: ""

    @JvmStatic
    suspend fun loadPage(timeoutMs: Long, context: Context?, path: String?): JSONObject? =
        if (context == null || path == null) null else fetchObject(timeoutMs, context, path)

    @JvmStatic
    suspend fun loadWithContext(timeoutMs: Long, context: Context?, url: String?, key: String?, tag: String?): JSONObject? =
        if (context == null || url == null) null else requestJson(url, timeoutMs, key ?: authKey(context), context)

    /**
     * Loads one full snapshot of the device. [quickStart] skips the random pauses between the
     * requests. Returns null when the base info cannot be read.
     */
    @JvmStatic
    suspend fun loadConfig(context: Context, quickStart: Boolean): WifiEntity? {
        // Cleared first, so a message from an earlier load cannot outlive a successful one.
        lastError = ""
        val base = Ref.ObjectRef<JSONObject?>()
        // -1 marks the usage as not read, and buildEntity then shows info's "cpu" string.
        val cpuUsage = Ref.DoubleRef().apply { element = -1.0 }
        val cpuUsageInfo = Ref.ObjectRef<Map<String, String>?>()
        val signal = Ref.ObjectRef<JSONObject?>()
        val wan = Ref.ObjectRef<JSONObject?>()
        val version = Ref.ObjectRef<JSONObject?>()
        val needToken = Ref.ObjectRef<JSONObject?>()
        val atText = Ref.ObjectRef<String?>()
        loadDeviceInfo(quickStart, context, REQUEST_TIMEOUT_MS, authKey(context), base, cpuUsage,
            cpuUsageInfo, signal, wan, version, needToken, atText)
        // Only the base info is required; every other part may stay null.
        val info = base.element ?: return null
        return buildEntity(info, cpuUsage.element, cpuUsageInfo.element ?: emptyMap(), signal.element,
            wan.element, version.element, needToken.element, NetworkInfo.parse(atText.element))
    }

    private fun buildEntity(
        info: JSONObject, cpuUsage: Double, cpuUsageInfo: Map<String, String>, sig: JSONObject?,
        wan: JSONObject?, ver: JSONObject?, token: JSONObject?, network: NetworkInfo?
    ): WifiEntity {
        val netType = sig?.optString("network_type", "") ?: ""
        // 5G, SA and NSA types use Z5g_rsrp, all others lte_rsrp. An empty value falls back to
        // rssi, then to "--".
        val rsrp = if (netType.contains("5G", true) || netType.equals("SA", true) || netType.equals("NSA", true))
            sig?.optString("Z5g_rsrp", "") else sig?.optString("lte_rsrp", "")
        val signal = rsrp.orEmpty().ifEmpty { sig?.optString("rssi", "").orEmpty() }.ifEmpty { "--" }
        // Formats in the default locale: 12.345 becomes "12.3%", and some locales use a comma.
        val cpu = if (cpuUsage >= 0) String.format("%.1f%%", cpuUsage) else info.optString("cpu", "--")
        val memTotal = info.optLong("mem_total_kb", 0L)
        val memUsed = info.optLong("mem_used_kb", 0L)
        val mem = info.optString("mem", "").ifEmpty {
            // memTotal > 0 guards the division, and integer division truncates: 300000 of 1000000
            // gives "30%".
            if (memTotal > 0) "${memUsed * 100 / memTotal}%" else "--"
        }
        val temps = ArrayList<CpuTempItem>()
        val tempArray: JSONArray? = info.optJSONArray("cpu_temps")
        if (tempArray != null) {
            for (i in 0 until tempArray.length()) {
                // Entries that are not objects are skipped.
                val item = tempArray.optJSONObject(i) ?: continue
                temps.add(CpuTempItem(item.optString("type", ""), item.optDouble("temp", 0.0)))
            }
        }
        // Keeps the order in which keys() returned the names.
        val freqs = LinkedHashMap<String, CpuFreqItem>()
        val freqObj = info.optJSONObject("cpu_freqs")
        if (freqObj != null) {
            for (name in freqObj.keys()) {
                val item = freqObj.optJSONObject(name) ?: continue
                freqs[name] = CpuFreqItem(item.optInt("cur", 0), item.optInt("max", 0))
            }
        }
        // Gives "" when wan is null or the key is absent.
        fun wanField(key: String) = wan?.optString(key, "").orEmpty()
        // Positional arguments, whose order must match WifiEntity's constructor. Absent strings
        // default to "--" or "", absent numbers to 0, and battery_percent and a non-numeric
        // pin_status to -1. The model prefers the version response over info.
        return WifiEntity(
            info.optString("model", ""), info.optString("flow", "--"), info.optString("daily_flow", "--"), signal,
            info.optString("temp", "--"), info.optString("battery", "--"), info.optInt("battery_percent", -1),
            cpu, mem, netType, ver?.optString("app_ver", "").orEmpty(), ver?.optString("app_ver_code", "").orEmpty(),
            info.optString("battery_current", "--"), info.optString("battery_voltage", "--"),
            info.optString("internal_storage", "--"), info.optLong("internal_available", 0L),
            info.optLong("internal_total", 0L), info.optLong("internal_used", 0L), info.optLong("external_total", 0L),
            info.optLong("external_used", 0L), info.optLong("external_available", 0L),
            info.optString("client_ip", ""), ver?.optString("model", "").orEmpty().ifEmpty { info.optString("model", "") },
            ver?.optString("firmware", "").orEmpty(), token?.optBoolean("need_token", false) ?: false,
            network, temps, freqs, cpuUsageInfo,
            memTotal, info.optLong("mem_available_kb", 0L), memUsed, info.optLong("swap_total_kb", 0L),
            info.optLong("swap_used_kb", 0L), info.optLong("swap_free_kb", 0L),
            wanField("wan_ipaddr"), wanField("ipv6_wan_ipaddr"), wanField("pdp_type"), wanField("imei"), wanField("imsi"), wanField("iccid"),
            wanField("hardware_version"), wanField("web_version"), wanField("mac_address"), wanField("pin_status").toIntOrNull() ?: -1,
            info.optLong("monthly_tx_bytes", 0L), info.optLong("monthly_rx_bytes", 0L),
            info.optLong("daily_bytes", 0L), info.optLong("monthly_bytes", 0L)
        )
    }
}
