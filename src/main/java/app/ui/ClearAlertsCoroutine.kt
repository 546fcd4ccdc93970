/*
 * Calls AlertActions.clearAll, then increments the same activity's unread count.
 */
package app.ui

import app.core.AlertActions
import com.obrinor.AlertHistoryActivity

suspend fun clearAlerts(activity: AlertHistoryActivity) {
    AlertActions.clearAll(activity)
    activity.viewModel.incrementUnreadCount()
}
