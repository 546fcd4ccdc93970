/*
 * Collects the view model's pagedAlerts and hands each emitted PagingData to a new
 * AlertHistoryUpdater built with the activity and 0.
 */
package app.ui

import com.obrinor.AlertHistoryActivity

internal suspend fun collectAlertHistory(activity: AlertHistoryActivity) {
    activity.viewModel.pagedAlerts.collect { pagingData ->
        AlertHistoryUpdater(activity, 0).emit(pagingData)
    }
}
