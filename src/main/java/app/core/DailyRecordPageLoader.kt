package app.core

import app.alerts.TrafficRecord

// Loads daily records one page at a time.
class DailyRecordPageLoader(private val limit: Int, private val offset: Int) {
    /**
     * Each call fetches one page; limit and offset are fixed per loader instance.
     */
    suspend fun load(): List<TrafficRecord> = AppDatabaseHolder.recordDao().getDailyRecordsPage(limit, offset)
}
