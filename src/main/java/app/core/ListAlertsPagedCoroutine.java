/*
 * Loads one page of all alerts, newest first, as a coroutine body that never suspends. invoke
 * clones the lambda with the captured limit and offset. invokeSuspend binds them to a pooled Room
 * query, maps every row to an AlertRecord and returns the list, closing the cursor and releasing
 * the query in a finally block.
 */
package app.core;

import android.database.Cursor;

import com.obrinor.db.AppDatabase_Impl;

import app.alerts.AlertDao;
import app.alerts.AlertRecord;

import java.util.ArrayList;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ListAlertsPagedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final int limit;
   public final int offset;

   public ListAlertsPagedCoroutine(int limit, int offset, Continuation continuation) {
      super(2, continuation);
      this.limit = limit;
      this.offset = offset;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      // Carries limit and offset into the copy bound to the new continuation.
      return new ListAlertsPagedCoroutine(this.limit, this.offset, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ListAlertsPagedCoroutine)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      AlertDao dao = AlertActions.dao();
      // The limit binds to the first parameter and the offset to the second.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM alerts ORDER BY timestamp DESC LIMIT ? OFFSET ?", 2);
      query.bindLong(1, this.limit);
      // Limit 20 with offset 20 returns the second page of 20, that is the 21st to 40th newest
      // alerts.
      query.bindLong(2, this.offset);
      RoomDatabase database = (AppDatabase_Impl)dao.database;
      // Throws when reached from a coroutine context inherited from a suspending Room transaction.
      database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(database, query, false, null);
      ArrayList<AlertRecord> list;
      try {
         // Looking columns up by name once keeps the loop cheap, and an absent column throws
         // immediately.
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
         int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int messageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message");
         int timestampColumn = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
         int isReadColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
         // The list starts at the row count, and an empty page returns an empty list.
         list = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            long id = cursor.getLong(idColumn);
            String type = cursor.getString(typeColumn);
            String title = cursor.getString(titleColumn);
            String message = cursor.getString(messageColumn);
            long timestamp = cursor.getLong(timestampColumn);
            // Any nonzero value counts as read.
            boolean isRead = cursor.getInt(isReadColumn) != 0;
            list.add(new AlertRecord(id, type, title, message, timestamp, isRead));
         }
      } finally {
         // Always closes the cursor and returns the pooled query, even when mapping fails.
         cursor.close();
         query.release();
      }
      return list;
   }
}
