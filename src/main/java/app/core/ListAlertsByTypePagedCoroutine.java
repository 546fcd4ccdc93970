/*
 * Loads one page of alerts of a single type, newest first, as a coroutine body that never
 * suspends. invoke clones the lambda with the captured type, limit and offset, and invokeSuspend
 * binds them to a pooled Room query. It converts each row into an AlertRecord and returns the
 * list, then closes the cursor and releases the query whatever happens.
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

public final class ListAlertsByTypePagedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String type;
   public final int limit;
   public final int offset;

   public ListAlertsByTypePagedCoroutine(String type, int limit, int offset, Continuation continuation) {
      super(2, continuation);
      this.type = type;
      this.limit = limit;
      this.offset = offset;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      // The copy keeps the same type and paging values for the new continuation.
      return new ListAlertsByTypePagedCoroutine(this.type, this.limit, this.offset, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ListAlertsByTypePagedCoroutine)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      AlertDao dao = AlertActions.dao();
      // The three bind calls below fill the placeholders in order: type, then limit, then offset.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM alerts WHERE type = ? ORDER BY timestamp DESC LIMIT ? OFFSET ?", 3);
      query.bindString(1, this.type);
      query.bindLong(2, this.limit);
      // With limit 10 and offset 0, the ten newest alerts of that type come back.
      query.bindLong(3, this.offset);
      RoomDatabase database = (AppDatabase_Impl)dao.database;
      // Throws when called from a coroutine context inherited from a suspending Room transaction.
      database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(database, query, false, null);
      ArrayList<AlertRecord> list;
      try {
         // Indexes are resolved once by column name, and a missing column throws before any row is
         // read.
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
         int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int messageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message");
         int timestampColumn = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
         int isReadColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
         // An empty page yields an empty list.
         list = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            long id = cursor.getLong(idColumn);
            String rowType = cursor.getString(typeColumn);
            String title = cursor.getString(titleColumn);
            String message = cursor.getString(messageColumn);
            long timestamp = cursor.getLong(timestampColumn);
            // The stored integer flag becomes true for any nonzero value.
            boolean isRead = cursor.getInt(isReadColumn) != 0;
            list.add(new AlertRecord(id, rowType, title, message, timestamp, isRead));
         }
      } finally {
         // Closing and releasing here also covers a failure in the loop.
         cursor.close();
         query.release();
      }
      return list;
   }
}
