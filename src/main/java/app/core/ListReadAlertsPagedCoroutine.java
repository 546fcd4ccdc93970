package app.core;

import android.database.Cursor;

import com.obrinor.db.AppDatabase_Impl;

import app.alerts.AlertDao;
import app.alerts.AlertRecord;

import java.util.ArrayList;

/**
 * Loads one page of alerts with the given read state, newest first.
 */
public final class ListReadAlertsPagedCoroutine extends t1.f_2 implements z1.p_2 {
   public final boolean isRead;
   public final int limit;
   public final int offset;

   public ListReadAlertsPagedCoroutine(boolean isRead, int limit, int offset, r1.d continuation) {
      super(2, continuation);
      this.isRead = isRead;
      this.limit = limit;
      this.offset = offset;
   }

   @Override
   public final r1.d a(Object obj, r1.d continuation) {
      return new ListReadAlertsPagedCoroutine(this.isRead, this.limit, this.offset, continuation);
   }

   @Override
   public final Object g(Object scope, Object continuation) {
      return ((ListReadAlertsPagedCoroutine)a((I1.x_2)scope, (r1.d)continuation)).i(n1.i.a);
   }

   @Override
   public final Object i(Object obj) {
      a.a_2.A0(obj);
      AlertDao dao = AlertsRepository.dao();
      // The parameter order must match the bind indexes: the flag, then the limit, then the
      // offset.
      e0.v_2 query = e0.v_2.n(3, "SELECT * FROM alerts WHERE isRead = ? ORDER BY timestamp DESC LIMIT ? OFFSET ?");
      // The flag is bound as 1 or 0, matching how it is stored.
      query.s(1, (long)(this.isRead ? 1 : 0));
      query.s(2, this.limit);
      query.s(3, this.offset);
      e0.t_2 database = (AppDatabase_Impl)dao.database;
      database.b();
      Cursor cursor = z0.e_2.N(database, query);
      ArrayList<AlertRecord> list;
      try {
         int idColumn = q0.A_2.s(cursor, "id");
         int typeColumn = q0.A_2.s(cursor, "type");
         int titleColumn = q0.A_2.s(cursor, "title");
         int messageColumn = q0.A_2.s(cursor, "message");
         int timestampColumn = q0.A_2.s(cursor, "timestamp");
         int isReadColumn = q0.A_2.s(cursor, "isRead");
         // Sizing the list to the row count means it is never resized while rows are added.
         list = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            long id = cursor.getLong(idColumn);
            String type = cursor.getString(typeColumn);
            String title = cursor.getString(titleColumn);
            String message = cursor.getString(messageColumn);
            long timestamp = cursor.getLong(timestampColumn);
            // Any value that is not zero maps to read.
            boolean read = cursor.getInt(isReadColumn) != 0;
            list.add(new AlertRecord(id, type, title, message, timestamp, read));
         }
      } finally {
         cursor.close();
         // Releases the cursor and the query, even if reading fails.
         query.r();
      }
      return list;
   }
}
