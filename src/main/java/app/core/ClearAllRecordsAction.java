/*
 * Runs one shared Room statement from the alert DAO, with no arguments bound, inside a database
 * transaction as a coroutine body. create makes a fresh copy, invoke runs that copy at once, and
 * invokeSuspend acquires the statement, executes it between beginTransaction and endTransaction,
 * then releases it.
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

public final class ClearAllRecordsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public ClearAllRecordsAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearAllRecordsAction(2, continuation);
    }

    /**
     * Runs the body synchronously on a fresh copy and returns Unit. invokeSuspend here always
     * returns Unit, so its result is not checked.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        Unit unit = Unit.INSTANCE;
        ((ClearAllRecordsAction) create(scope, (Continuation) continuation)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AlertDao alertDao = NotificationHelper.alertDao();
        RoomDatabase database = (AppDatabase_Impl) alertDao.database;
        database.assertNotSuspendingTransaction();
        SharedSQLiteStatement sqlStatement = (SqlStatement) alertDao.markAllReadStatement;
        SupportSQLiteStatement supportStatement = sqlStatement.acquire();
        // The outer finally returns the statement to the shared pool even if the transaction
        // throws. The inner finally ends the transaction, which commits only when
        // setTransactionSuccessful was reached.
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
