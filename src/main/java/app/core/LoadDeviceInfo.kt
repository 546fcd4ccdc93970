/*
 * Fills the caller's Ref holders with one round of device status. Base device info is fetched
 * first and parsed for CPU usage. Signal, WAN, version, need-token and UsageSender results are
 * then requested concurrently and stored once each finishes. If the base request fails, only an
 * error is logged and no holder is written.
 */
package app.core

import android.content.Context
import org.json.JSONObject
import java.util.LinkedHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.*

suspend fun loadDeviceInfo(
    isFirstLoad: Boolean,
    context: Context,
    delay: Long,
    key: String,
    baseDeviceInfo: Ref.ObjectRef<JSONObject?>,
    cpuUsagePercent: Ref.DoubleRef,
    cpuUsageInfo: Ref.ObjectRef<Map<String, String>?>,
    signalInfo: Ref.ObjectRef<JSONObject?>,
    wanIpInfo: Ref.ObjectRef<JSONObject?>,
    versionInfo: Ref.ObjectRef<JSONObject?>,
    needTokenInfo: Ref.ObjectRef<JSONObject?>,
    extraStatusInfo: Ref.ObjectRef<String?>
) {
    coroutineScope {
        if (!isFirstLoad) {
            // Later loads wait a random 1000 to 1999 ms before each phase; the first load skips
            // both waits.
            delay((Math.random() * 1000.0).toLong() + 1000L)
        }
        val initialUrl = SettingsHelper.deviceInfoUrl(context)
        val initialResult = ApiClient.requestJson(initialUrl, delay, key, context)
        if (initialResult == null) {
            AppLog.error("WifiCrawl", "Failed to fetch baseDeviceInfo: ${ApiClient.lastError}")
            return@coroutineScope
        }
        baseDeviceInfo.element = initialResult
        val baseInfo = baseDeviceInfo.element
        // -1.0 marks a missing or non-numeric cpu_usage.
        cpuUsagePercent.element = baseInfo?.optDouble("cpu_usage", -1.0) ?: -1.0
        val cpuUsageMap = LinkedHashMap<String, String>()
        val cpuUsageInfoObj = baseDeviceInfo.element?.optJSONObject("cpuUsageInfo")
        if (cpuUsageInfoObj != null) {
            val keys = cpuUsageInfoObj.keys()
            while (keys.hasNext()) {
                val keyName = keys.next()
                // LinkedHashMap keeps the JSON key order, and a missing value becomes "--". An
                // absent cpuUsageInfo object still stores an empty map.
                cpuUsageMap[keyName] = cpuUsageInfoObj.optString(keyName, "--")
            }
        }
        cpuUsageInfo.element = cpuUsageMap
        if (!isFirstLoad) {
            delay((Math.random() * 1000.0).toLong() + 1000L)
        }
        val signalDeferred = async { fetchSignalInfo(delay, context, key) }
        val wanDeferred = async { fetchWanIpInfo(delay, context, key) }
        val versionDeferred = async { fetchVersionInfo(context, delay) }
        val tokenDeferred = async { fetchNeedTokenInfo(context, delay) }
        val uploadJobDeferred = async { UsageSender(delay, context, key) }
        // coroutineScope waits for all five; an exception in any one cancels the rest and
        // propagates before later holders are set.
        signalInfo.element = signalDeferred.await()
        wanIpInfo.element = wanDeferred.await()
        versionInfo.element = versionDeferred.await()
        needTokenInfo.element = tokenDeferred.await()
        extraStatusInfo.element = uploadJobDeferred.await()
    }
}
