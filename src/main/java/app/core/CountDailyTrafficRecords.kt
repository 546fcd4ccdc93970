/*
 * Counts the traffic_records rows whose recordType is 'daily'. A RecordQuery callable runs the
 * count through CoroutinesRoom, which suspends instead of blocking the caller.
 */
package app.core

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.alerts.RecordQuery
import com.obrinor.db.AppDatabase_Impl

suspend fun countDailyTrafficRecords(): Any? {
    val dao = AppDatabaseHolder.recordDao()
    val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM traffic_records WHERE recordType = 'daily'", 0)
    val signal = CancellationSignal()
    // Mode 3 makes the callable run the count query
    val callable = RecordQuery(dao, query, 3)
    // The false argument keeps the count outside a database transaction.
    return CoroutinesRoom.execute(dao.db, false, signal, callable)
}
