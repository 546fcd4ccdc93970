package app.alerts;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a bound traffic_records query for the traffic DAO and releases it. Mode 3 returns the
 * first column of the first row as an Integer (0 without rows); every other mode maps all rows to
 * a List of TrafficRecord.
 */
public final class RecordQuery implements Callable<Object> {
    public final TrafficDao dao;
    public final RoomSQLiteQuery query;
    public final int mode;

    public RecordQuery(TrafficDao dao, RoomSQLiteQuery query, int mode) {
        this.dao = dao;
        this.query = query;
        this.mode = mode;
    }

    @Override
    public Object call() {
        // Runs on the caller's thread. No cancellation signal is passed, so the read cannot be
        // cancelled.
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            if (mode == 3) {
                // Count-style read: only column 0 of the first row is used, and an empty result
                // gives 0.
                return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
            }
            return readRecords(cursor);
        } finally {
            // Closes the cursor and releases the query even when reading throws. The query must
            // not be bound or used after release.
            cursor.close();
            query.release();
        }
    }

    public static List<TrafficRecord> readRecords(Cursor cursor) {
        // Columns are found by name and throw when absent, so the SELECT must return all six.
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int dateKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateKey");
        int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
        int dailyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dailyRawBytes");
        int monthlyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "monthlyRawBytes");
        int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recordType");
        // Sized from getCount. moveToNext starts before the first row and reads each row once.
        List<TrafficRecord> records = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            records.add(new TrafficRecord(cursor.getLong(idIndex), cursor.getString(dateKeyIndex),
                    cursor.getLong(timestampIndex), cursor.getLong(dailyIndex), cursor.getLong(monthlyIndex),
                    cursor.getString(typeIndex)));
        }
        return records;
    }
}
