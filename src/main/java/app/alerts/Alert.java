package app.alerts;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.update.Dependency;

/**
 * Insertion adapter of WorkManager's dependency table; only
 * app.update.UpdateCallback's WorkManager constructor builds it.
 */
public final class Alert extends EntityInsertionAdapter<Dependency> {
    public final int kind;

    public Alert(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // OR IGNORE: a dependency pair that conflicts with an existing row is skipped without an
        // error.
        return "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Dependency dependency) {
        // A null id binds as SQL NULL, because bindString does not take null.
        if (dependency.workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, dependency.workSpecId);
        }
        if (dependency.prerequisiteId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, dependency.prerequisiteId);
        }
    }
}
