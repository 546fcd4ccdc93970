package app.ui

import com.obrinor.AlertHistoryActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Runs both alert collectors (page results and counts) until the scope is cancelled. */
@Suppress("UNCHECKED_CAST")
suspend fun alertObserver(activity: AlertHistoryActivity) {
    // coroutineScope returns only after every child the loader launches has ended, so this
    // suspends until cancelled.
    coroutineScope(AlertHistoryLoader(activity, null) as suspend CoroutineScope.() -> Unit)
}
