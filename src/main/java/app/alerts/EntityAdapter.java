package app.alerts;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/** The deletion adapter of the alerts table (kind 0): deletes a record by its id. */
public final class EntityAdapter extends EntityDeletionOrUpdateAdapter<AlertRecord> {
    public final int kind;

    public EntityAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        // Exactly one parameter, the id, so only a matching row can be deleted.
        return "DELETE FROM `alerts` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, AlertRecord record) {
        // Only the id is bound; the record's other fields play no part.
        statement.bindLong(1, record.alertId);
    }
}
