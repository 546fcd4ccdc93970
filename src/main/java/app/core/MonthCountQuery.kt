/*
 * Counts the distinct first-seven-character prefixes of dateKey among traffic_records rows whose
 * recordType is 'daily'. The query runs through Room's coroutine executor and yields 0 when the
 * cursor has no row.
 */
package app.core

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import java.util.concurrent.Callable

suspend fun countMonths(): Int {
    val holder = AppDatabaseHolder.recordDao()
    val statement = RoomSQLiteQuery.acquire(
        "SELECT COUNT(DISTINCT substr(dateKey, 1, 7)) FROM traffic_records WHERE recordType = 'daily'",
        0,
    )
    val cancellationSignal = CancellationSignal()
    // The false flag runs the query outside a transaction, and the cancellation signal lets Room
    // abort it if the calling coroutine is cancelled.
    return CoroutinesRoom.execute(holder.database, false, cancellationSignal, Callable {
        try {
            DBUtil.query(holder.database, statement, false, null).use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            }
        } finally {
            // The acquired statement is released in finally, so it goes back even when the query
            // throws.
            statement.release()
        }
    })
}
