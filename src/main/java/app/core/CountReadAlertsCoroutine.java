/*
 * Counts alert rows whose read flag matches the captured boolean, as a coroutine body that never
 * suspends. invoke clones the lambda through create, then invokeSuspend runs the query and returns
 * the count boxed as an Integer.
 */
package app.core;

import android.database.Cursor;

import com.obrinor.db.AppDatabase_Impl;

import app.alerts.AlertDao;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CountReadAlertsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final boolean isRead;

   public CountReadAlertsCoroutine(boolean isRead, Continuation continuation) {
      super(2, continuation);
      this.isRead = isRead;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      // Keeps the same flag for the copy bound to the new continuation.
      return new CountReadAlertsCoroutine(this.isRead, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((CountReadAlertsCoroutine)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      AlertDao dao = AlertActions.dao();
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM alerts WHERE isRead = ?", 1);
      // The flag is stored as an integer column, so true binds 1 and false binds 0.
      query.bindLong(1, this.isRead ? 1 : 0);
      RoomDatabase database = (AppDatabase_Impl)dao.database;
      // Throws when called from a coroutine context inherited from a suspending Room transaction.
      database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(database, query, false, null);
      int count;
      try {
         // Falls back to 0 when the cursor has no first row.
         count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
      } finally {
         cursor.close();
         // Always returns the pooled query, even on failure.
         query.release();
      }
      return new Integer(count);
   }
}
