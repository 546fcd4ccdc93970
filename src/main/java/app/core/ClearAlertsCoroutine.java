/*
 * Deletes alert rows when run as a coroutine body by executing the DAO's shared deleteAllStatement
 * inside a transaction. It never suspends, so invokeSuspend does all the work on the calling
 * thread and returns Unit.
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

public final class ClearAlertsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public ClearAlertsCoroutine(int arity, Continuation continuation) {
      super(arity, continuation);
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      // Carries no captured values, so a fresh instance only needs the new continuation.
      return new ClearAlertsCoroutine(2, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ClearAlertsCoroutine)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows the error if the value handed in is a failure result.
      ResultKt.throwOnFailure(result);
      AlertDao dao = AlertActions.dao();
      RoomDatabase database = (AppDatabase_Impl)dao.database;
      // Room check that throws when called from a coroutine context inherited from a suspending
      // transaction.
      database.assertNotSuspendingTransaction();
      SharedSQLiteStatement statement = (SqlStatement)dao.deleteAllStatement;
      // The compiled statement is borrowed from the shared statement, and the outer finally always
      // hands it back through release, even when the update throws.
      SupportSQLiteStatement compiled = statement.acquire();
      try {
         // Runs the shared statement inside a transaction
         database.beginTransaction();
         try {
            compiled.executeUpdateDelete();
            database.setTransactionSuccessful();
         } finally {
            // If executeUpdateDelete throws, setTransactionSuccessful is skipped, so ending the
            // transaction rolls the delete back.
            database.endTransaction();
         }
      } finally {
         statement.release(compiled);
      }
      return Unit.INSTANCE;
   }
}
