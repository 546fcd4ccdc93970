package app.lang;

import app.core.AppLog;

/**
 * Shared helpers: a hashCode step, an int-and-suffix concatenation and the "prefix + message" log call.
 */
public final class FormatUtils {

    public static int hashCombine(String value, int hash, int multiplier) {
        // Example: value "a" (hash 97), hash 0 and multiplier 31 give 3007. Overflow wraps as in
        // any int arithmetic, and a null value throws NullPointerException.
        return (hash + value.hashCode()) * multiplier;
    }

    public static String concat(int value, String suffix) {
        return value + suffix;
    }

    public static void log(String prefix, String message, String tag, boolean force) {
        AppLog.log(tag, prefix + message, force);
    }
}
