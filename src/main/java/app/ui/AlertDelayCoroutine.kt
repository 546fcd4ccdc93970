/*
 * Runs AlertActions.delay with timeoutMs, then increments the unread count on screen's view model.
 */
package app.ui

import app.core.AlertActions
import com.obrinor.AlertHistoryActivity

suspend fun alertDelay(activity: AlertHistoryActivity, timeoutMs: Long, screen: AlertHistoryActivity) {
    AlertActions.delay(activity, timeoutMs)
    screen.viewModel.incrementUnreadCount()
}
