/*
 * Callable that runs a Room query and returns the integer in the first column of its first row, or
 * 0 when there is no row. It reads the database from the given AlertDao. It frees the
 * RoomSQLiteQuery only when it is finalized, so each instance owns its query for its whole life.
 */
package app.alerts;

import android.database.Cursor;

import com.obrinor.db.AppDatabase_Impl;

import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;

public final class CountQuery implements Callable {
    public final int kind;
    public final AlertDao dao;
    public final RoomSQLiteQuery statement;

    public CountQuery(AlertDao alertDao, RoomSQLiteQuery roomStatement, int kind) {
        this.kind = kind;
        this.dao = alertDao;
        this.statement = roomStatement;
    }

    @Override
    public final Object call() {
        // Both kinds run the same read.
        switch (this.kind) {
            case 0: {
                // The false argument asks DBUtil not to copy the cursor, and null gives no
                // cancellation signal. The finally block closes the cursor whether or not reading
                // succeeds.
                Cursor cursor = DBUtil.query((AppDatabase_Impl) this.dao.database, this.statement, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        int count = cursor.getInt(0);
                        return Integer.valueOf(count);
                    }
                    // Autoboxed to Integer, the same type as the row case.
                    return 0;
                } finally {
                    cursor.close();
                }
            }
            default: {
                Cursor cursor = DBUtil.query((AppDatabase_Impl) this.dao.database, this.statement, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        int count = cursor.getInt(0);
                        return Integer.valueOf(count);
                    }
                    return 0;
                } finally {
                    cursor.close();
                }
            }
        }
    }

    // Releases the query statement when this callable is collected.
    @Override
    public final void finalize() {
        switch (this.kind) {
            case 0:
                this.statement.release();
                return;
            default:
                this.statement.release();
                return;
        }
    }
}
