/*
 * Unless guard is already read, calls AlertActions.dismissAfter with durationMs; the unread count
 * on screen is incremented either way.
 */
package app.ui

import app.alerts.AlertRecord
import app.core.AlertActions
import com.obrinor.AlertHistoryActivity

suspend fun timedAlert(guard: AlertRecord, owner: AlertHistoryActivity, durationMs: Long, screen: AlertHistoryActivity) {
    if (!guard.isRead) {
        AlertActions.dismissAfter(owner, durationMs)
    }
    screen.viewModel.incrementUnreadCount()
}
