/*
 * Passes start and end to AlertActions.updateRange, then sets the view model's page size to start,
 * resets page to 1 and increments the unread count.
 */
package app.ui

import app.core.AlertActions
import com.obrinor.AlertHistoryActivity
import kotlin.jvm.internal.Ref

suspend fun AlertHistoryLoader2(
    context: AlertHistoryActivity,
    start: Ref.IntRef,
    end: Ref.IntRef,
    activity: AlertHistoryActivity
) {
    AlertActions.updateRange(context, start.element, end.element)
    val viewModel = activity.viewModel
    viewModel.pageSize.value = start.element
    viewModel.page.value = 1
    viewModel.incrementUnreadCount()
}
