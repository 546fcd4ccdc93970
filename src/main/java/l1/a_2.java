package l1;

/** Class-init marker: read before the widget refresh entry points are called. */
public final class a_2 {
    /**
     * Static and not final, so any caller may write it; it starts at 0.
     */
    public static int c;

    private a_2() {
    }
}
