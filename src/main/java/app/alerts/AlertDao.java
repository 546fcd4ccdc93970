/*
 * Wraps a Room database with precompiled alert statements, or holds a work setup in the same
 * untyped fields. The first constructor builds one SqlStatement per alert query, each picked by
 * its kind number, and markRead runs the trim statement inside a transaction. The fields are
 * Object so both constructors can fill them. Methods cast them back, so they work only on an
 * instance built with the database constructor.
 */
package app.alerts;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import com.obrinor.db.AppDatabase_Impl;

import java.util.ArrayList;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.work.impl.foreground.ForegroundProcessor;

import androidx.work.Configuration;
import androidx.work.WorkerParameters.RuntimeExtras;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.model.WorkSpec;

public final class AlertDao {
    public final Object database;
    public final Object deleteAllStatement;
    public final Object deleteStatement;
    public final Object insertStatement;
    public final Object markAllReadStatement;
    public final Object markReadStatement;
    public final Object trimStatement;

    public AlertDao(AppDatabase_Impl database) {
        this.database = database;
        this.insertStatement = new InsertAdapter(database, 0);
        new EntityAdapter(database, 0);
        // Kinds 0 to 4 select these queries in SqlStatement.createQuery: mark one alert read, mark
        // all read, delete one, delete all, and trim to the newest rows.
        this.markReadStatement = new SqlStatement(database, 0);
        this.markAllReadStatement = new SqlStatement(database, 1);
        this.deleteStatement = new SqlStatement(database, 2);
        this.deleteAllStatement = new SqlStatement(database, 3);
        this.trimStatement = new SqlStatement(database, 4);
    }

    // The same fields also hold a work setup: context, executor, scheduler, configuration, database, spec and list.
    public AlertDao(Context context, Configuration configuration, TaskExecutor executor, ForegroundProcessor scheduler, WorkDatabase workDatabase, WorkSpec spec, ArrayList list) {
        new RuntimeExtras();
        this.database = context.getApplicationContext();
        this.markReadStatement = executor;
        this.insertStatement = scheduler;
        this.markAllReadStatement = configuration;
        this.deleteStatement = workDatabase;
        this.deleteAllStatement = spec;
        this.trimStatement = list;
    }

    public void markRead(int count) {
        // The cast throws ClassCastException if this instance came from the work-setup
        // constructor, because database then holds a Context.
        RoomDatabase db = (AppDatabase_Impl) this.database;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement statement = (SqlStatement) this.trimStatement;
        // acquire reuses the shared compiled statement, and the outer finally hands it back
        // through release even when the transaction throws.
        SupportSQLiteStatement compiled = statement.acquire();
        // Binds the LIMIT of the kind 4 query: with a count of 50, every alert outside the 50
        // newest by timestamp is deleted.
        compiled.bindLong(1, count);
        try {
            db.beginTransaction();
            try {
                compiled.execute();
                // Without this mark, endTransaction rolls the delete back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            statement.release(compiled);
        }
    }
}
