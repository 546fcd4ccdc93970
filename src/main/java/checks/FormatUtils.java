package checks;

/**
 * Shared helpers: string concatenations.
 */
public final class FormatUtils {

    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * Appends to the caller's builder and returns all of its text, not just these two strings.
     */
    public static String appendAll(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }
}
