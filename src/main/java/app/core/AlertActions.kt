package app.core

import android.content.Context
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.DBUtil
import app.alerts.AlertDao
import app.alerts.AlertRecord
import app.alerts.InsertAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The alert store: holds the AlertDao (set once at app start) and runs every alert query and
 * change on the IO dispatcher.
 */
object AlertActions {
    @JvmField
    var dao: AlertDao? = null

    /**
     * Throws IllegalStateException with this message when dao is still null.
     */
    @JvmStatic
    fun dao(): AlertDao = checkNotNull(dao) { "AlertActions.dao is set in UfiToolsApplication.onCreate" }

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> io(block: Any): T = withContext(Dispatchers.IO, block as suspend CoroutineScope.() -> T)

    suspend fun countAll(): Int = withContext(Dispatchers.IO) {
        val dao = dao()
        val database = dao.database as RoomDatabase
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM alerts", 0)
        // Room throws here if a suspending transaction is open, since this read blocks.
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        try {
            // COUNT(*) always returns one row; the 0 covers an empty cursor.
            if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    suspend fun countAlertsByType(type: String): Int = io(CountAlertsByTypeCoroutine(type, null))

    suspend fun countReadAlerts(isRead: Boolean): Int = io(CountReadAlertsCoroutine(isRead, null))

    suspend fun countAlertsByTypeAndRead(type: String, isRead: Boolean): Int =
        io(CountAlertsByTypeAndReadCoroutine(type, isRead, null))

    suspend fun listAlertsPaged(limit: Int, offset: Int): List<AlertRecord> = io(ListAlertsPagedCoroutine(limit, offset, null))

    suspend fun listAlertsByTypePaged(type: String, limit: Int, offset: Int): List<AlertRecord> =
        io(ListAlertsByTypePagedCoroutine(type, limit, offset, null))

    suspend fun listReadAlertsPaged(isRead: Boolean, limit: Int, offset: Int): List<AlertRecord> =
        io(ListReadAlertsPagedCoroutine(isRead, limit, offset, null))

    suspend fun listAlertsByTypeAndReadPaged(type: String, isRead: Boolean, limit: Int, offset: Int): List<AlertRecord> =
        io(ListAlertsByTypeAndReadPagedCoroutine(type, isRead, limit, offset, null))

    /** Marks one alert read and removes its notification. */
    suspend fun markAsRead(context: Context, id: Long) = NotificationHelper.refreshAlerts(context, id)

    suspend fun dismissAfter(context: Context, id: Long) = markAsRead(context, id)

    /** Deletes one alert and removes its notification. */
    suspend fun delay(context: Context, id: Long) = NotificationHelper.refreshStatus(context, id)

    suspend fun updateAlert(context: Context, id: Long) = delay(context, id)

    /** Deletes every alert. */
    suspend fun refresh(context: Context) {
        io<Unit>(ClearAlertsCoroutine(2, null))
        // Notifications are cleared only after the rows are gone.
        NotificationHelper.cancelAll(context)
    }

    /** Marks every alert read and removes the alert notifications. */
    suspend fun clearAll(context: Context) {
        io<Unit>(ClearAllRecordsAction(2, null))
        NotificationHelper.cancelAll(context)
    }

    /** Saves the history settings and trims the stored alerts to [maxCount] (0 keeps all). */
    suspend fun updateRange(context: Context, pageSize: Int, maxCount: Int) {
        Prefs.get(context).edit().putInt("alert_page_size", pageSize).putInt("alert_max_count", maxCount).apply()
        // A maxCount of 0 or below skips trimming and keeps every alert.
        if (maxCount > 0) trim(maxCount)
    }

    /** Keeps the newest [limit] alerts and deletes the rest. */
    suspend fun trim(limit: Int) {
        io<Unit>(DeleteOldAlertsCoroutine(limit, null))
    }

    suspend fun suspendAction(limit: Int) = trim(limit)

    suspend fun deleteById(id: Long) = withContext(Dispatchers.IO) {
        val dao = dao()
        val database = dao.database as RoomDatabase
        database.assertNotSuspendingTransaction()
        val statement = dao.deleteStatement as SharedSQLiteStatement
        // The statement is acquired outside the transaction. The outer finally returns it even
        // when the transaction throws.
        val compiled = statement.acquire()
        compiled.bindLong(1, id)
        try {
            database.beginTransaction()
            try {
                compiled.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            statement.release(compiled)
        }
    }

    /** Stores a new alert and returns its id; then trims to pref "alert_max_count" (0 keeps all). */
    suspend fun insert(context: Context, record: AlertRecord): Long {
        val id = withContext(Dispatchers.IO) {
            val dao = dao()
            val database = dao.database as RoomDatabase
            database.assertNotSuspendingTransaction()
            database.beginTransaction()
            try {
                // Returns the new rowid. With id 0, InsertAdapter's nullif makes SQLite pick it.
                val newId = (dao.insertStatement as InsertAdapter).insertAndReturnId(record)
                database.setTransactionSuccessful()
                newId
            } finally {
                database.endTransaction()
            }
        }
        // Defaults to 500 when unset. Trimming runs after the insert has committed.
        val maxCount = Prefs.get(context).getInt("alert_max_count", 500)
        if (maxCount > 0) trim(maxCount)
        return id
    }
}
