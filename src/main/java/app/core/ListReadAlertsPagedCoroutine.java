/*
 * Loads one page of alerts whose read flag matches the captured boolean, newest first, as a
 * coroutine body that never suspends. invoke clones the lambda with the flag and paging values,
 * and invokeSuspend binds them to a pooled Room query. It maps each row to an AlertRecord and
 * returns the list, with the cursor and query freed in a finally block.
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

public final class ListReadAlertsPagedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final boolean isRead;
   public final int limit;
   public final int offset;

   public ListReadAlertsPagedCoroutine(boolean isRead, int limit, int offset, Continuation continuation) {
      super(2, continuation);
      this.isRead = isRead;
      this.limit = limit;
      this.offset = offset;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      // The flag, limit and offset are all copied so the clone issues the same query.
      return new ListReadAlertsPagedCoroutine(this.isRead, this.limit, this.offset, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ListReadAlertsPagedCoroutine)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      AlertDao dao = AlertActions.dao();
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM alerts WHERE isRead = ? ORDER BY timestamp DESC LIMIT ? OFFSET ?", 3);
      // The flag binds first, as 1 or 0, then the limit and the offset fill the remaining
      // placeholders.
      query.bindLong(1, this.isRead ? 1 : 0);
      query.bindLong(2, this.limit);
      // Offset 0 starts at the newest matching alert, and a limit of 15 then returns at most 15
      // rows.
      query.bindLong(3, this.offset);
      RoomDatabase database = (AppDatabase_Impl)dao.database;
      // Throws when called from a coroutine context inherited from a suspending Room transaction.
      database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(database, query, false, null);
      ArrayList<AlertRecord> list;
      try {
         // Column positions are found once by name, and a missing column throws before reading.
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
         int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int messageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message");
         int timestampColumn = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
         int isReadColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
         // No matching rows means an empty list.
         list = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            long id = cursor.getLong(idColumn);
            String type = cursor.getString(typeColumn);
            String title = cursor.getString(titleColumn);
            String message = cursor.getString(messageColumn);
            long timestamp = cursor.getLong(timestampColumn);
            // Nonzero stored values read as true.
            boolean read = cursor.getInt(isReadColumn) != 0;
            list.add(new AlertRecord(id, type, title, message, timestamp, read));
         }
      } finally {
         // Runs on success and on failure alike, so nothing from the pool is left held.
         cursor.close();
         query.release();
      }
      return list;
   }
}
