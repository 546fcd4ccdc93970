package app.core

import android.content.Context
import app.alerts.TrafficDao
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The traffic record store: holds the traffic DAO (set once at app start) and the key formats. */
object AppDatabaseHolder {
    /** Rows older than this many days are pruned after each save. */
    private const val KEEP_DAYS = 366

    @JvmField
    var dao: TrafficDao? = null

    @JvmField
    val dailyFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    @JvmField
    val hourlyFormat = SimpleDateFormat("yyyy-MM-dd-HH", Locale.US)

    @JvmStatic
    fun recordDao(): TrafficDao = checkNotNull(dao) { "AppDatabaseHolder.dao is set in UfiToolsApplication.onCreate" }

    /** Saves the day's (and, if enabled, the hour's) totals unless pref "traffic_record_enabled" is off. */
    suspend fun recordTraffic(context: Context, dailyRawBytes: Long, monthlyRawBytes: Long) {
        if (!Prefs.get(context).getBoolean("traffic_record_enabled", true)) return
        SaveTrafficRecordsJob(context, dailyRawBytes, monthlyRawBytes).run()
    }

    /** Deletes daily and hourly rows older than [KEEP_DAYS] days. */
    suspend fun cleanupOldRecords() {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -KEEP_DAYS)
        val cutoff = synchronized(dailyFormat) { dailyFormat.format(calendar.time) }
        recordDao().deleteOlderThan(cutoff)
    }
}
