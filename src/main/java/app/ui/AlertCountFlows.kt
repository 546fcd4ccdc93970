package app.ui

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.alerts.AlertDao
import app.alerts.CountQuery
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/** The number of unread alerts, re-emitted whenever the alerts table changes. */
@Suppress("UNCHECKED_CAST")
fun AlertDao.observeUnreadCount(): Flow<Int> {
    val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM alerts WHERE isRead = 0", 0)
    // Naming the alerts table makes Room re-run the count after every write to it. false means the
    // query runs outside a transaction.
    return CoroutinesRoom.createFlow(database as RoomDatabase, false, arrayOf("alerts"), CountQuery(this, query, 0) as Callable<Int>)
}

/** The number of all alerts, re-emitted whenever the alerts table changes. */
@Suppress("UNCHECKED_CAST")
fun AlertDao.observeTotalCount(): Flow<Int> {
    val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM alerts", 0)
    // Re-runs on any write to alerts, even one that leaves the total unchanged.
    return CoroutinesRoom.createFlow(database as RoomDatabase, false, arrayOf("alerts"), CountQuery(this, query, 1) as Callable<Int>)
}
