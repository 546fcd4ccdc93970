/*
 * Lifecycle observer that keeps a ForegroundState's started flag in step with a lifecycle's start
 * and stop events.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

public final class StartStopObserver implements LifecycleEventObserver {
    public final ForegroundState state;

    public StartStopObserver(ForegroundState foregroundState) {
        this.state = foregroundState;
    }

    // Marks the state as started between ON_START and ON_STOP.
    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        ForegroundState foregroundState = this.state;
        // Throws if the observer was constructed with a null state.
        Intrinsics.checkNotNullParameter(foregroundState, "this$0");
        // Events other than ON_START and ON_STOP leave the flag unchanged.
        if (event == Lifecycle.Event.ON_START) {
            foregroundState.started = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            foregroundState.started = false;
        }
    }
}
