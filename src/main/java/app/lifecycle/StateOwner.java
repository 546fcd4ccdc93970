/*
 * Lifecycle owner that also hands out a ForegroundState.
 */
package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;

public interface StateOwner extends LifecycleOwner {
    ForegroundState getState();
}
