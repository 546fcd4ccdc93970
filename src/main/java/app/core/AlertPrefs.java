package app.core;

/** Class-init marker read before the alert history settings dialog is built. */
public final class AlertPrefs {
    /**
     * The only instance; the private constructor keeps others from being made.
     */
    public static final AlertPrefs instance = new AlertPrefs();

    private AlertPrefs() {
    }
}
