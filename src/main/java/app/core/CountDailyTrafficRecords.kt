package app.core

import android.os.CancellationSignal
import app.alerts.RecordQuery
import com.obrinor.db.AppDatabase_Impl

suspend fun countDailyTrafficRecords(): Any? {
    val dao = TrafficRecordRepository.databaseHolder()
    // The argument 0 matches the count query, which has no bound parameters.
    val query = e0.v_2.n(0, "SELECT COUNT(*) FROM traffic_records WHERE recordType = 'daily'")
    val signal = CancellationSignal()
    // Mode 3 makes the callable run the count query
    val callable = RecordQuery(dao, query, 3)
    return e0.g_2.b(dao.db as AppDatabase_Impl, signal, callable)
}
