package app.core;

import android.database.Cursor;

import com.obrinor.db.AppDatabase_Impl;

import app.alerts.AlertDao;
import app.alerts.AlertRecord;

import java.util.ArrayList;

/**
 * Loads one page of alerts filtered by both type and read state, newest first.
 */
public final class ListAlertsByTypeAndReadPagedCoroutine extends t1.f_2 implements z1.p_2 {
   public final String type;
   public final boolean isRead;
   public final int limit;
   public final int offset;

   public ListAlertsByTypeAndReadPagedCoroutine(String type, boolean isRead, int limit, int offset, r1.d continuation) {
      super(2, continuation);
      this.type = type;
      this.isRead = isRead;
      this.limit = limit;
      this.offset = offset;
   }

   @Override
   public final r1.d a(Object obj, r1.d continuation) {
      return new ListAlertsByTypeAndReadPagedCoroutine(this.type, this.isRead, this.limit, this.offset, continuation);
   }

   @Override
   public final Object g(Object scope, Object continuation) {
      return ((ListAlertsByTypeAndReadPagedCoroutine)a((I1.x_2)scope, (r1.d)continuation)).i(n1.i.a);
   }

   @Override
   public final Object i(Object obj) {
      a.a_2.A0(obj);
      AlertDao dao = AlertsRepository.dao();
      // Four placeholders are bound in order: the type, the read flag as 1 or 0, the limit and the
      // offset. With limit 10 and offset 0, this returns the first ten matches.
      e0.v_2 query = e0.v_2.n(4,
            "SELECT * FROM alerts WHERE type = ? AND isRead = ? ORDER BY timestamp DESC LIMIT ? OFFSET ?");
      query.p(1, this.type);
      query.s(2, (long)(this.isRead ? 1 : 0));
      query.s(3, this.limit);
      query.s(4, this.offset);
      e0.t_2 database = (AppDatabase_Impl)dao.database;
      database.b();
      Cursor cursor = z0.e_2.N(database, query);
      ArrayList<AlertRecord> list;
      try {
         // Looking up indexes by column name keeps the mapping independent of column order.
         int idColumn = q0.A_2.s(cursor, "id");
         int typeColumn = q0.A_2.s(cursor, "type");
         int titleColumn = q0.A_2.s(cursor, "title");
         int messageColumn = q0.A_2.s(cursor, "message");
         int timestampColumn = q0.A_2.s(cursor, "timestamp");
         int isReadColumn = q0.A_2.s(cursor, "isRead");
         // The list is sized to the row count so it is not grown during the loop.
         list = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            long id = cursor.getLong(idColumn);
            String rowType = cursor.getString(typeColumn);
            String title = cursor.getString(titleColumn);
            String message = cursor.getString(messageColumn);
            long timestamp = cursor.getLong(timestampColumn);
            // A stored value that is not zero maps to read.
            boolean read = cursor.getInt(isReadColumn) != 0;
            list.add(new AlertRecord(id, rowType, title, message, timestamp, read));
         }
      } finally {
         cursor.close();
         // Releases the query after the cursor is closed, even if mapping fails.
         query.r();
      }
      return list;
   }
}
