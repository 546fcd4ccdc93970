/*
 * Loads one page of alerts that match both a type and a read flag, newest first, as a coroutine
 * body that never suspends. invoke clones the lambda with the captured filter and paging values,
 * then invokeSuspend binds them to a pooled Room query. It maps each cursor row to an AlertRecord
 * and returns the list, releasing the cursor and the query in a finally block.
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

public final class ListAlertsByTypeAndReadPagedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String type;
   public final boolean isRead;
   public final int limit;
   public final int offset;

   public ListAlertsByTypeAndReadPagedCoroutine(String type, boolean isRead, int limit, int offset, Continuation continuation) {
      super(2, continuation);
      this.type = type;
      this.isRead = isRead;
      this.limit = limit;
      this.offset = offset;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      // All four captured values are copied, so the clone runs exactly the same query.
      return new ListAlertsByTypeAndReadPagedCoroutine(this.type, this.isRead, this.limit, this.offset, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ListAlertsByTypeAndReadPagedCoroutine)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      AlertDao dao = AlertActions.dao();
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
            "SELECT * FROM alerts WHERE type = ? AND isRead = ? ORDER BY timestamp DESC LIMIT ? OFFSET ?", 4);
      query.bindString(1, this.type);
      // true binds 1 and false binds 0, because the column stores the flag as an integer.
      query.bindLong(2, this.isRead ? 1 : 0);
      query.bindLong(3, this.limit);
      // OFFSET skips rows before LIMIT takes them. Limit 20 with offset 40 returns the 41st to
      // 60th newest matching alerts.
      query.bindLong(4, this.offset);
      RoomDatabase database = (AppDatabase_Impl)dao.database;
      // Throws when reached from a coroutine context inherited from a suspending Room transaction.
      database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(database, query, false, null);
      ArrayList<AlertRecord> list;
      try {
         // Column positions are looked up by name once, before the loop, and an absent column
         // throws instead of reading the wrong data.
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
         int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int messageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message");
         int timestampColumn = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
         int isReadColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
         // Sizing the list to the row count avoids regrowth. An empty result gives an empty list,
         // not null.
         list = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            long id = cursor.getLong(idColumn);
            String rowType = cursor.getString(typeColumn);
            String title = cursor.getString(titleColumn);
            String message = cursor.getString(messageColumn);
            long timestamp = cursor.getLong(timestampColumn);
            // Any nonzero stored value reads as true.
            boolean read = cursor.getInt(isReadColumn) != 0;
            list.add(new AlertRecord(id, rowType, title, message, timestamp, read));
         }
      } finally {
         // Runs even when mapping throws, so the cursor is closed and the pooled query is
         // returned.
         cursor.close();
         query.release();
      }
      return list;
   }
}
