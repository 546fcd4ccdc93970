package runtime;

/**
 * Shared helpers: the hashCode steps of a data class.
 */
public final class FormatUtils {

    /**
     * Example: hash 1, value 2, multiplier 31 gives (1 + 2) * 31 = 93; overflow wraps.
     */
    public static int hashLong(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    public static int hashString(String value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
