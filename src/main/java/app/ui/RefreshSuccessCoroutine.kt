/*
 * Applies a refresh result to the shared view model. A null result counts as a failure: the last
 * API error is classed as a network or API error, and a counter for that class escalates to
 * onError at its threshold; below the threshold a message is shown instead. A non-null result
 * resets both counters, publishes the data, persists it on the IO dispatcher and then calls
 * onSuccess.
 */
package app.ui

import android.content.Context
import app.common.onDataRefreshed
import app.core.WifiEntity
import app.core.AppLog
import app.core.ApiClient
import app.sync.setRefreshing
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RefreshSuccessCoroutine(
    config: WifiEntity?,
    quickStart: Boolean,
    viewModel: SharedViewModel,
    context: Context,
    onSuccess: (WifiEntity?) -> Unit,
    onError: (String) -> Unit,
    onMessage: (String, Boolean) -> Unit
) {
    val cfg = config

    if (cfg == null) {
        viewModel.loading.value = false
        val errMsg = ApiClient.lastError.ifEmpty { "未知错误" }
        viewModel.errorMessage.value = errMsg

        val errLower = errMsg.lowercase()
        // Matching is by substring of the lowercased message, so "Connection refused" counts as a
        // network error and "HTTP 500" as an API error.
        val isNetwork = errLower.contains("network error") ||
            errLower.contains("timeout") ||
            errLower.contains("connect") ||
            errLower.contains("refused")

        if (!isNetwork) {
            viewModel.apiFailures++
            AppLog.warn("MainViewModel", "refreshData: API error (foreground ${viewModel.apiFailures}/3), error=$errMsg")
            // The third API failure in a row resets the counter, clears refreshing and reports
            // "api" with no message; counts 1 and 2 fall through to onMessage.
            if (viewModel.apiFailures >= 3) {
                viewModel.apiFailures = 0
                AppLog.error("MainViewModel", "refreshData: foreground API threshold reached")
                setRefreshing(context, false)
                onError("api")
                return
            }
        } else {
            viewModel.networkFailures++
            AppLog.warn("MainViewModel", "refreshData: network error (foreground ${viewModel.networkFailures}/2)")
            // Network failures escalate sooner, on the second in a row.
            if (viewModel.networkFailures >= 2) {
                viewModel.networkFailures = 0
                AppLog.error("MainViewModel", "refreshData: foreground network threshold reached")
                setRefreshing(context, false)
                onError("network")
                return
            }
        }

        // Text containing 401 or Unauthorized gets the access message with true as the second
        // argument.
        if (errMsg.contains("401") || errMsg.contains("Unauthorized", ignoreCase = true)) {
            onMessage("访问受限，请在设置中检查管理口令", true)
        } else {
            onMessage("同步失败: ${errMsg.ifEmpty { "网络超时" }}", false)
        }
        return
    }

    AppLog.info("MainViewModel", "refreshData: success, model=${cfg.model}${if (quickStart) " (quick start)" else ""}")
    // Both counters reset here, so thresholds count only failures since the last success.
    viewModel.networkFailures = 0
    viewModel.apiFailures = 0
    viewModel.connected = true
    viewModel.data.value = cfg
    viewModel.errorMessage.value = null
    viewModel.loading.value = false
    if (viewModel.status.value == "error") {
        viewModel.status.value = null
    }

    onDataRefreshed(context)

    // Persist the fresh data off the main thread
    withContext(Dispatchers.IO) {
        StartupCoroutine(context, cfg)
    }
    setRefreshing(context, false)
    onSuccess(cfg)
}
