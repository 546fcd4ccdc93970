package app.alerts;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/** The insertion adapter of the alerts table (kind 0); a zero id lets SQLite assign the next id. */
public final class InsertAdapter extends EntityInsertionAdapter<AlertRecord> {
    public final int kind;

    public InsertAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid. OR ABORT fails
        // the insert on an existing id.
        return "INSERT OR ABORT INTO `alerts` (`id`,`type`,`title`,`message`,`timestamp`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, AlertRecord record) {
        statement.bindLong(1, record.alertId);
        statement.bindString(2, record.type);
        statement.bindString(3, record.title);
        statement.bindString(4, record.message);
        statement.bindLong(5, record.timestamp);
        // The boolean is stored as 1 or 0.
        statement.bindLong(6, record.isRead ? 1L : 0L);
    }
}
