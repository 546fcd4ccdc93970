package app.core

import app.alerts.TrafficRecord

// Loads the latest daily record per month, one page at a time.
class LatestDailyPerMonthPageLoader(private val limit: Int, private val offset: Int) {
    /**
     * Each call fetches one page; limit and offset are fixed when the loader is built.
     */
    suspend fun load(): List<TrafficRecord> = AppDatabaseHolder.recordDao().getLatestDailyPerMonthPage(limit, offset)
}
