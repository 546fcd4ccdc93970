package app.core;

import android.database.Cursor;

import com.obrinor.db.AppDatabase_Impl;

import app.alerts.AlertDao;
import app.alerts.AlertRecord;

import java.util.ArrayList;

/**
 * Loads one page of all alerts, newest first.
 */
public final class ListAlertsPagedCoroutine extends t1.f_2 implements z1.p_2 {
   public final int limit;
   public final int offset;

   public ListAlertsPagedCoroutine(int limit, int offset, r1.d continuation) {
      super(2, continuation);
      this.limit = limit;
      this.offset = offset;
   }

   @Override
   public final r1.d a(Object obj, r1.d continuation) {
      return new ListAlertsPagedCoroutine(this.limit, this.offset, continuation);
   }

   @Override
   public final Object g(Object scope, Object continuation) {
      return ((ListAlertsPagedCoroutine)a((I1.x_2)scope, (r1.d)continuation)).i(n1.i.a);
   }

   @Override
   public final Object i(Object obj) {
      a.a_2.A0(obj);
      AlertDao dao = AlertsRepository.dao();
      // With a limit of 20 and an offset of 40, this returns rows 41 to 60.
      e0.v_2 query = e0.v_2.n(2, "SELECT * FROM alerts ORDER BY timestamp DESC LIMIT ? OFFSET ?");
      query.s(1, this.limit);
      query.s(2, this.offset);
      e0.t_2 database = (AppDatabase_Impl)dao.database;
      database.b();
      Cursor cursor = z0.e_2.N(database, query);
      ArrayList<AlertRecord> list;
      try {
         // Column indexes are looked up by name, so a SELECT * column order does not matter.
         int idColumn = q0.A_2.s(cursor, "id");
         int typeColumn = q0.A_2.s(cursor, "type");
         int titleColumn = q0.A_2.s(cursor, "title");
         int messageColumn = q0.A_2.s(cursor, "message");
         int timestampColumn = q0.A_2.s(cursor, "timestamp");
         int isReadColumn = q0.A_2.s(cursor, "isRead");
         // The initial capacity is the row count, so the list is not resized while it fills.
         list = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            long id = cursor.getLong(idColumn);
            String type = cursor.getString(typeColumn);
            String title = cursor.getString(titleColumn);
            String message = cursor.getString(messageColumn);
            long timestamp = cursor.getLong(timestampColumn);
            // A stored value that is not zero counts as read.
            boolean isRead = cursor.getInt(isReadColumn) != 0;
            list.add(new AlertRecord(id, type, title, message, timestamp, isRead));
         }
      } finally {
         cursor.close();
         // The cursor and query are always released, even if mapping a row throws.
         query.r();
      }
      return list;
   }
}
