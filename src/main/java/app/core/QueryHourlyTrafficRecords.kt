/*
 * Reads one page of hourly traffic_records, newest dateKey first, through a RecordQuery callable
 * run by CoroutinesRoom.
 */
package app.core

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.alerts.RecordQuery
import com.obrinor.db.AppDatabase_Impl

suspend fun queryHourlyTrafficRecords(limit: Int, offset: Int): Any? {
    val dao = AppDatabaseHolder.recordDao()
    val query = RoomSQLiteQuery.acquire(
        "SELECT * FROM traffic_records WHERE recordType = 'hourly' ORDER BY dateKey DESC LIMIT ? OFFSET ?",
        2
    )
    // Bind indexes start at 1; for example, limit 24 and offset 48 return rows 49 to 72, which is
    // the third page of 24.
    query.bindLong(1, limit.toLong())
    query.bindLong(2, offset.toLong())
    val signal = CancellationSignal()
    // Mode 0 makes the callable map the selected rows
    val callable = RecordQuery(dao, query, 0)
    return CoroutinesRoom.execute(dao.db, false, signal, callable)
}
