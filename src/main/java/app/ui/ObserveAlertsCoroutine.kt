/*
 * Unless the activity is already destroyed, runs alertObserver whenever the lifecycle reaches
 * STARTED and cancels it when it drops below STARTED.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obrinor.AlertHistoryActivity

suspend fun observeAlerts(activity: AlertHistoryActivity) {
    if (activity.lifecycle.currentState != Lifecycle.State.DESTROYED) {
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            alertObserver(activity)
        }
    }
}
