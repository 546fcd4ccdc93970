/*
 * Updates the alert with targetId through AlertActions, then increments the view model's unread
 * count.
 */
package app.ui

import app.core.AlertActions
import com.obrinor.AlertHistoryActivity

internal suspend fun reloadAlertHistory(activity: AlertHistoryActivity, targetId: Long) {
    AlertActions.updateAlert(activity, targetId)
    activity.viewModel.incrementUnreadCount()
}
