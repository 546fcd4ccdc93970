package app.core;

/** Severity of a popup message; it picks the popup's accent colour and mark. */
public enum LogLevel {
    /**
     * WARNING is the most severe level; there is no error level.
     */
    INFO,
    SUCCESS,
    WARNING
}
