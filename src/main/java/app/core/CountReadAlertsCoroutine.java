package app.core;

import android.database.Cursor;

import com.obrinor.db.AppDatabase_Impl;

import app.alerts.AlertDao;

/**
 * Counts the alerts whose read flag matches, and returns the count as an Integer.
 */
public final class CountReadAlertsCoroutine extends t1.f_2 implements z1.p_2 {
   public final boolean isRead;

   public CountReadAlertsCoroutine(boolean isRead, r1.d continuation) {
      super(2, continuation);
      this.isRead = isRead;
   }

   @Override
   public final r1.d a(Object obj, r1.d continuation) {
      return new CountReadAlertsCoroutine(this.isRead, continuation);
   }

   @Override
   public final Object g(Object scope, Object continuation) {
      return ((CountReadAlertsCoroutine)a((I1.x_2)scope, (r1.d)continuation)).i(n1.i.a);
   }

   @Override
   public final Object i(Object obj) {
      a.a_2.A0(obj);
      AlertDao dao = AlertsRepository.dao();
      e0.v_2 query = e0.v_2.n(1, "SELECT COUNT(*) FROM alerts WHERE isRead = ?");
      // The flag is stored as 1 or 0, so the boolean is bound as that long.
      query.s(1, (long)(this.isRead ? 1 : 0));
      e0.t_2 database = (AppDatabase_Impl)dao.database;
      database.b();
      Cursor cursor = z0.e_2.N(database, query);
      int count;
      try {
         // An empty cursor yields 0 rather than throwing.
         count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
      } finally {
         cursor.close();
         // The query is released together with the cursor, even when reading fails.
         query.r();
      }
      return new Integer(count);
   }
}
