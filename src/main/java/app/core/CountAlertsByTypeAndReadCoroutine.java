package app.core;

import android.database.Cursor;

import com.obrinor.db.AppDatabase_Impl;

import app.alerts.AlertDao;

/**
 * Counts the alerts matching both the type and the read flag, and returns the count as an Integer.
 */
public final class CountAlertsByTypeAndReadCoroutine extends t1.f_2 implements z1.p_2 {
   public final String type;
   public final boolean isRead;

   public CountAlertsByTypeAndReadCoroutine(String type, boolean isRead, r1.d continuation) {
      super(2, continuation);
      this.type = type;
      this.isRead = isRead;
   }

   @Override
   public final r1.d a(Object obj, r1.d continuation) {
      return new CountAlertsByTypeAndReadCoroutine(this.type, this.isRead, continuation);
   }

   @Override
   public final Object g(Object scope, Object continuation) {
      return ((CountAlertsByTypeAndReadCoroutine)a((I1.x_2)scope, (r1.d)continuation)).i(n1.i.a);
   }

   @Override
   public final Object i(Object obj) {
      a.a_2.A0(obj);
      AlertDao dao = AlertsRepository.dao();
      // Two placeholders: the type goes to index 1 and the read flag to index 2. The indexes start
      // at 1.
      e0.v_2 query = e0.v_2.n(2, "SELECT COUNT(*) FROM alerts WHERE type = ? AND isRead = ?");
      query.p(1, this.type);
      // The boolean is stored as 1 or 0.
      query.s(2, (long)(this.isRead ? 1 : 0));
      e0.t_2 database = (AppDatabase_Impl)dao.database;
      database.b();
      Cursor cursor = z0.e_2.N(database, query);
      int count;
      try {
         // When there is no row, the result is 0.
         count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
      } finally {
         cursor.close();
         // Releases the query after the cursor is closed, even on error.
         query.r();
      }
      return new Integer(count);
   }
}
