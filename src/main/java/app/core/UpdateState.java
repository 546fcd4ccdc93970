package app.core;

/** Result of an update check: {@link Idle}, {@link NewVersionState} or {@link ErrorState}. */
public abstract class UpdateState {
    /**
     * Holds no state of its own; the subclasses carry all data.
     */
    public UpdateState() {
    }
}
