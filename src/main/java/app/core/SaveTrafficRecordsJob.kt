/*
 * Saves the current daily and monthly byte totals as a "daily" record keyed by the formatted date.
 * When the traffic_hourly_record flag is set, it also saves an "hourly" record keyed by the
 * formatted hour. It then prunes old records.
 */
package app.core

import android.content.Context
import app.alerts.TrafficRecord
import java.util.Date

// Writes the daily and optional hourly traffic records.
class SaveTrafficRecordsJob(private val context: Context, private val dailyRawBytes: Long, private val monthlyRawBytes: Long) {

    suspend fun run() {
        val hourlyEnabled = Prefs.readFlag(context,
            "traffic_hourly_record",
            false)
        // One Date and one timestamp are shared by both records, so they describe the same moment.
        val now = Date()
        val timestamp = System.currentTimeMillis()
        // Locking the shared formatter keeps concurrent jobs from using it at the same time.
        val dateKey = synchronized(AppDatabaseHolder.dailyFormat) { AppDatabaseHolder.dailyFormat.format(now) }
        val dailyRecord = TrafficRecord(0L, dateKey, timestamp, dailyRawBytes, monthlyRawBytes, "daily")
        AppDatabaseHolder.recordDao().insertRecord(dailyRecord)
        AppLog.i("TrafficRecordManager",
            "Daily saved: $dateKey " + "daily=" + dailyRawBytes + " monthly=" + monthlyRawBytes)
        if (hourlyEnabled) {
            val hourKey = synchronized(AppDatabaseHolder.hourlyFormat) { AppDatabaseHolder.hourlyFormat.format(now) }
            val hourlyRecord = TrafficRecord(0L, hourKey, timestamp, dailyRawBytes, monthlyRawBytes, "hourly")
            AppDatabaseHolder.recordDao().insertRecord(hourlyRecord)
            AppLog.i("TrafficRecordManager", "Hourly saved: $hourKey " + "daily=" + dailyRawBytes + " monthly=" + monthlyRawBytes)
        }
        // Cleanup runs after the inserts, so the new rows already exist when pruning happens.
        AppDatabaseHolder.cleanupOldRecords()
    }
}
