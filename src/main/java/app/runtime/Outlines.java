package app.runtime;

import app.core.AppLog;

/**
 * Shared helpers: an int-and-suffix concatenation and the "prefix + message" log call.
 */
public final class Outlines {

    public static String concat(int value, String suffix) {
        // Example: 42 and "%" give "42%". A null suffix gives "42null".
        return value + suffix;
    }

    public static void logConcat(String prefix, String message, String tag, boolean force) {
        AppLog.log(tag, prefix + message, force);
    }
}
