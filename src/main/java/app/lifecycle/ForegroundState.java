package app.lifecycle;

/** Whether the owning screen is between ON_START and ON_STOP; StartStopObserver keeps it. */
public final class ForegroundState {
    /**
     * Not volatile, so a read on another thread may see a stale value.
     */
    public boolean started;
}
