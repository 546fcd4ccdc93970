/*
 * Calls AlertActions.refresh, then increments the unread count on screen's view model.
 */
package app.ui

import app.core.AlertActions
import com.obrinor.AlertHistoryActivity

suspend fun alertRefresh(activity: AlertHistoryActivity, screen: AlertHistoryActivity) {
    AlertActions.refresh(activity)
    screen.viewModel.incrementUnreadCount()
}
