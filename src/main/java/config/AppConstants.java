package config;

/** Class-init marker: read before the widget refresh entry points are called. */
public final class AppConstants {
    public static int value;

    /**
     * Not instantiable; only the static field is used.
     */
    private AppConstants() {
    }
}
