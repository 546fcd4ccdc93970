/*
 * Counts alert rows that match both a type and a read flag, as a coroutine body that never
 * suspends. The count is returned boxed as an Integer.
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

public final class CountAlertsByTypeAndReadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String type;
   public final boolean isRead;

   public CountAlertsByTypeAndReadCoroutine(String type, boolean isRead, Continuation continuation) {
      super(2, continuation);
      this.type = type;
      this.isRead = isRead;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      // Copies the captured type and flag into the new instance, so every run queries with the
      // same filter.
      return new CountAlertsByTypeAndReadCoroutine(this.type, this.isRead, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((CountAlertsByTypeAndReadCoroutine)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      AlertDao dao = AlertActions.dao();
      // The query comes from Room's pool and must be released, which the finally block does.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM alerts WHERE type = ? AND isRead = ?", 2);
      query.bindString(1, this.type);
      // SQLite has no boolean type, so the flag is bound as 1 for true and 0 for false.
      query.bindLong(2, this.isRead ? 1 : 0);
      RoomDatabase database = (AppDatabase_Impl)dao.database;
      database.assertNotSuspendingTransaction();
      // Runs without copying the cursor and without a cancellation signal.
      Cursor cursor = DBUtil.query(database, query, false, null);
      int count;
      try {
         // COUNT(*) yields one row, and an empty cursor still falls back to 0. With no alerts of
         // type "x", the result is 0.
         count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
      } finally {
         // Closing the cursor before releasing the query frees both even when reading the count
         // throws.
         cursor.close();
         query.release();
      }
      return new Integer(count);
   }
}
