package app.alerts

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.obrinor.db.AppDatabase_Impl
import java.util.concurrent.Callable

/** The DAO of traffic_records; db and database are the same AppDatabase_Impl. */
class TrafficDao(@JvmField val db: AppDatabase_Impl) {
    @JvmField
    val database: RoomDatabase = db

    // dateKey is unique, so a second save of the same day or hour replaces the earlier row.
    private val insertAdapter = object : EntityInsertionAdapter<TrafficRecord>(db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `traffic_records` (`id`,`dateKey`,`timestamp`,`dailyRawBytes`,`monthlyRawBytes`,`recordType`) VALUES (nullif(?, 0),?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, record: TrafficRecord) {
            statement.bindLong(1, record.id)
            statement.bindString(2, record.time)
            statement.bindLong(3, record.timestamp)
            statement.bindLong(4, record.bytes)
            statement.bindLong(5, record.monthBytes)
            statement.bindString(6, record.period)
        }
    }

    private val deleteBeforeStatement = SqlStatement(db, 5)

    suspend fun insertRecord(record: TrafficRecord) {
        CoroutinesRoom.execute(db, true, Callable {
            // The insert runs in its own transaction, so a failure leaves no partial write.
            db.beginTransaction()
            try {
                insertAdapter.insert(record)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        })
    }

    /** Deletes the rows whose dateKey sorts before [dateKey]; returns how many were deleted. */
    suspend fun deleteOlderThan(dateKey: String): Int =
        CoroutinesRoom.execute(db, true, Callable {
            // The shared statement is acquired and bound before the transaction and released in
            // finally, so the next call can reuse it.
            val statement = deleteBeforeStatement.acquire()
            statement.bindString(1, dateKey)
            db.beginTransaction()
            try {
                // The count of deleted rows, which is 0 when none sort before dateKey.
                val count = statement.executeUpdateDelete()
                db.setTransactionSuccessful()
                count
            } finally {
                db.endTransaction()
                deleteBeforeStatement.release(statement)
            }
        })

    /**
     * Newest day first. Offset counts rows, so page 2 of size 20 uses offset 40.
     */
    suspend fun getDailyRecordsPage(limit: Int, offset: Int): List<TrafficRecord> =
        page("SELECT * FROM traffic_records WHERE recordType = 'daily' ORDER BY dateKey DESC LIMIT ? OFFSET ?", limit, offset)

    /** The latest daily row of each month, newest month first. */
    suspend fun getLatestDailyPerMonthPage(limit: Int, offset: Int): List<TrafficRecord> =
        page(
            "SELECT * FROM traffic_records WHERE recordType = 'daily' AND dateKey IN " +
                "(SELECT MAX(dateKey) FROM traffic_records WHERE recordType = 'daily' GROUP BY substr(dateKey, 1, 7)) " +
                "ORDER BY dateKey DESC LIMIT ? OFFSET ?",
            limit, offset
        )

    @Suppress("UNCHECKED_CAST")
    private suspend fun page(sql: String, limit: Int, offset: Int): List<TrafficRecord> {
        // Two bind slots: LIMIT first, then OFFSET.
        val query = RoomSQLiteQuery.acquire(sql, 2)
        query.bindLong(1, limit.toLong())
        query.bindLong(2, offset.toLong())
        // Mode 0 makes RecordQuery map the rows to TrafficRecord. false runs the read outside a
        // transaction.
        return CoroutinesRoom.execute(db, false, CancellationSignal(), RecordQuery(this, query, 0)) as List<TrafficRecord>
    }
}
