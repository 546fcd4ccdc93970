package app.core

import android.os.CancellationSignal
import app.alerts.RecordQuery
import com.obrinor.db.AppDatabase_Impl

suspend fun queryHourlyTrafficRecords(limit: Int, offset: Int): Any? {
    val dao = TrafficRecordRepository.databaseHolder()
    // The count 2 matches the two ? placeholders for LIMIT and OFFSET.
    val query = e0.v_2.n(
        2,
        "SELECT * FROM traffic_records WHERE recordType = 'hourly' ORDER BY dateKey DESC LIMIT ? OFFSET ?"
    )
    // Indexes start at 1, so the first placeholder takes the limit and the second takes the
    // offset.
    query.s(1, limit.toLong())
    query.s(2, offset.toLong())
    val signal = CancellationSignal()
    // Mode 0 makes the callable map the selected rows
    val callable = RecordQuery(dao, query, 0)
    return e0.g_2.b(dao.db as AppDatabase_Impl, signal, callable)
}
