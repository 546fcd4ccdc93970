/*
 * Runs the alert DAO's shared Room statement with one record id bound, inside a database
 * transaction, as a coroutine body. The id given at construction is carried into every copy made
 * by create. invokeSuspend binds the id, executes the statement between beginTransaction and
 * endTransaction, and then releases the statement.
 */
package app.core;

import app.alerts.AlertDao;
import app.alerts.SqlStatement;
import com.obrinor.db.AppDatabase_Impl;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DeleteRecordAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Bound as the statement's first parameter, because SQLite parameter indexes start at 1.
     */
    public final long id;

    public DeleteRecordAction(long id, Continuation continuation) {
        super(2, continuation);
        this.id = id;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteRecordAction(this.id, continuation);
    }

    /**
     * Runs the body synchronously on a fresh copy, which keeps the same id, and returns Unit.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        Unit unit = Unit.INSTANCE;
        ((DeleteRecordAction) create(scope, (Continuation) continuation)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AlertDao alertDao = NotificationHelper.alertDao();
        RoomDatabase database = (AppDatabase_Impl) alertDao.database;
        database.assertNotSuspendingTransaction();
        SharedSQLiteStatement sqlStatement = (SqlStatement) alertDao.markReadStatement;
        SupportSQLiteStatement supportStatement = sqlStatement.acquire();
        supportStatement.bindLong(1, this.id);
        // The outer finally gives the statement back to the shared pool on every path. The inner
        // finally ends the transaction, which commits only if setTransactionSuccessful ran, so a
        // failed update is rolled back.
        try {
            database.beginTransaction();
            try {
                supportStatement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            sqlStatement.release(supportStatement);
        }
        return Unit.INSTANCE;
    }
}
