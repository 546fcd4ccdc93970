package app.util;

import app.core.AppLog;

/**
 * Shared helpers: an int-and-unit concatenation and the "prefix + message" log call.
 */
public final class FormatUtils {

    public static String formatWithUnit(int value, String unit) {
        // Example: 80 and "%" give "80%". No space is inserted.
        return value + unit;
    }

    public static void logWithMessage(String prefix, String message, String tag, boolean force) {
        AppLog.log(tag, prefix + message, force);
    }
}
