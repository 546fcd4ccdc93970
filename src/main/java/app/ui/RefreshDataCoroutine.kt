/*
 * Loads the configuration on the IO dispatcher and treats any failure other than cancellation as a
 * null result. It then hands that result to RefreshSuccessCoroutine in a new main-thread coroutine
 * on the given scope, and returns without waiting for it.
 */
package app.ui

import android.content.Context
import app.core.ApiClient
import app.core.AppLog
import app.core.WifiEntity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun RefreshDataCoroutine(
    viewModel: SharedViewModel,
    context: Context,
    onSuccess: (WifiEntity?) -> Unit,
    onError: (String) -> Unit,
    onMessage: (String, Boolean) -> Unit,
    scope: CoroutineScope
) {
    viewModel.loading.value = true
    // quickStart stays true until a successful refresh marks the view model connected.
    val quickStart = !viewModel.connected

    val config: WifiEntity? = try {
        withContext(Dispatchers.IO) { ApiClient.loadConfig(context, quickStart) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLog.error("MainViewModel", "refreshData: unexpected exception: ${e.message}")
        null
    }

    scope.launch(Dispatchers.Main) {
        RefreshSuccessCoroutine(config, quickStart, viewModel, context, onSuccess, onError, onMessage)
    }
}
