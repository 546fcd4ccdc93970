/*
 * Counts alert rows of one type, as a coroutine body that never suspends. invoke clones the lambda
 * with the new continuation, and the clone queries Room and returns the count boxed as an Integer.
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

public final class CountAlertsByTypeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String type;

   public CountAlertsByTypeCoroutine(String type, Continuation continuation) {
      super(2, continuation);
      this.type = type;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      // Carries the captured type into the fresh instance.
      return new CountAlertsByTypeCoroutine(this.type, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((CountAlertsByTypeCoroutine)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      AlertDao dao = AlertActions.dao();
      // Room pools this query object, so it has to be released after use.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM alerts WHERE type = ?", 1);
      query.bindString(1, this.type);
      RoomDatabase database = (AppDatabase_Impl)dao.database;
      // Throws when reached from a coroutine context inherited from a suspending Room transaction.
      database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(database, query, false, null);
      int count;
      try {
         // An empty cursor yields 0 instead of an error.
         count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
      } finally {
         // Runs whether or not reading throws, so neither the cursor nor the pooled query is
         // leaked.
         cursor.close();
         query.release();
      }
      return new Integer(count);
   }
}
