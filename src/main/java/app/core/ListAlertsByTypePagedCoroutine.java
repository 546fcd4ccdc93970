package app.core;

import android.database.Cursor;

import com.obrinor.db.AppDatabase_Impl;

import app.alerts.AlertDao;
import app.alerts.AlertRecord;

import java.util.ArrayList;

/**
 * Loads one page of alerts of a single type, newest first.
 */
public final class ListAlertsByTypePagedCoroutine extends t1.f_2 implements z1.p_2 {
   public final String type;
   public final int limit;
   public final int offset;

   public ListAlertsByTypePagedCoroutine(String type, int limit, int offset, r1.d continuation) {
      super(2, continuation);
      this.type = type;
      this.limit = limit;
      this.offset = offset;
   }

   @Override
   public final r1.d a(Object obj, r1.d continuation) {
      return new ListAlertsByTypePagedCoroutine(this.type, this.limit, this.offset, continuation);
   }

   @Override
   public final Object g(Object scope, Object continuation) {
      return ((ListAlertsByTypePagedCoroutine)a((I1.x_2)scope, (r1.d)continuation)).i(n1.i.a);
   }

   @Override
   public final Object i(Object obj) {
      a.a_2.A0(obj);
      AlertDao dao = AlertsRepository.dao();
      e0.v_2 query = e0.v_2.n(3, "SELECT * FROM alerts WHERE type = ? ORDER BY timestamp DESC LIMIT ? OFFSET ?");
      // Bind indexes: 1 is the type, 2 is the limit and 3 is the offset.
      query.p(1, this.type);
      query.s(2, this.limit);
      query.s(3, this.offset);
      e0.t_2 database = (AppDatabase_Impl)dao.database;
      database.b();
      Cursor cursor = z0.e_2.N(database, query);
      ArrayList<AlertRecord> list;
      try {
         // Columns are found by name, so a change in column order is tolerated.
         int idColumn = q0.A_2.s(cursor, "id");
         int typeColumn = q0.A_2.s(cursor, "type");
         int titleColumn = q0.A_2.s(cursor, "title");
         int messageColumn = q0.A_2.s(cursor, "message");
         int timestampColumn = q0.A_2.s(cursor, "timestamp");
         int isReadColumn = q0.A_2.s(cursor, "isRead");
         // The list is sized to the row count.
         list = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            long id = cursor.getLong(idColumn);
            String rowType = cursor.getString(typeColumn);
            String title = cursor.getString(titleColumn);
            String message = cursor.getString(messageColumn);
            long timestamp = cursor.getLong(timestampColumn);
            // Any value that is not zero counts as read.
            boolean isRead = cursor.getInt(isReadColumn) != 0;
            list.add(new AlertRecord(id, rowType, title, message, timestamp, isRead));
         }
      } finally {
         cursor.close();
         // The cursor and query are released on every path.
         query.r();
      }
      return list;
   }
}
