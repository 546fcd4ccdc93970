package app.core

import android.content.Context

/** Writes the background monitor's default settings once, before anything reads them. */
object ServiceBootstrapper {
    private val INT_DEFAULTS = mapOf(
        "monitor_interval_sec" to 60,
        "notify_memory_threshold" to 80,
        "notify_battery_threshold" to 20,
        "notify_cpu_threshold" to 90,
        "notify_temp_threshold" to 70,
    )
    /**
     * 1073741824 bytes is 1 GiB, so the defaults are 10 GiB daily and 100 GiB monthly.
     */
    private val LONG_DEFAULTS = mapOf(
        "notify_daily_flow_threshold" to 10L * 1073741824L,
        "notify_monthly_flow_threshold" to 100L * 1073741824L,
    )

    @JvmStatic
    fun bootstrap(context: Context) {
        val prefs = Prefs.get(context)
        val editor = prefs.edit()
        var changed = false
        for ((key, value) in INT_DEFAULTS) {
            // Only missing keys are written, so values the user already set are never replaced and
            // this can run on every start.
            if (!prefs.contains(key)) {
                editor.putInt(key, value)
                changed = true
            }
        }
        for ((key, value) in LONG_DEFAULTS) {
            if (!prefs.contains(key)) {
                editor.putLong(key, value)
                changed = true
            }
        }
        // When no default was missing, nothing is written.
        if (changed) editor.apply()
    }
}
