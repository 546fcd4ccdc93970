package A1;

import app.core.AppLog;

/**
 * Shared helpers: the common steps of the data-class hashCode/toString bodies, string concatenations
 * and the "prefix + message" log call.
 */
public final class i {

    /**
     * One step of a hashCode chain: adds the field's hash, then multiplies. Example: value 5, hash
     * 0, multiplier 31 gives 155.
     */
    public static int e(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int f(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    /**
     * A null value throws NullPointerException.
     */
    public static int i(String value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    public static String k(int value, String suffix) {
        return value + suffix;
    }

    public static String l(String prefix, int value) {
        return prefix + value;
    }

    public static String m(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String q(String first, String second, String third) {
        return first + second + third;
    }

    public static String r(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /**
     * Prefix and message are joined before logging; tag and force pass through unchanged.
     */
    public static void u(String prefix, String message, String tag, boolean force) {
        AppLog.log(tag, prefix + message, force);
    }
}
