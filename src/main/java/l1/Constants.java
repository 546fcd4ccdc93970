package l1;

/** Class-init marker: read before the widget refresh entry points are called. */
public final class Constants {
    /**
     * Static and not final, so any caller may write it; it starts at 0.
     */
    public static int value;

    private Constants() {
    }
}
