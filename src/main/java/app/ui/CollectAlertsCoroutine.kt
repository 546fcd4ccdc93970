/*
 * Passes each value of the view model's counts into an AlertHistoryUpdater built with 1.
 */
package app.ui

import com.obrinor.AlertHistoryActivity

suspend fun collectAlerts(activity: AlertHistoryActivity) {
    activity.viewModel.counts.collect(AlertHistoryUpdater(activity, 1))
}
