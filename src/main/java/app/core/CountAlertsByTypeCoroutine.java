package app.core;

import android.database.Cursor;

import com.obrinor.db.AppDatabase_Impl;

import app.alerts.AlertDao;

/**
 * Counts the alerts of one type, and returns the count as an Integer.
 */
public final class CountAlertsByTypeCoroutine extends t1.f_2 implements z1.p_2 {
   public final String type;

   public CountAlertsByTypeCoroutine(String type, r1.d continuation) {
      super(2, continuation);
      this.type = type;
   }

   @Override
   public final r1.d a(Object obj, r1.d continuation) {
      return new CountAlertsByTypeCoroutine(this.type, continuation);
   }

   @Override
   public final Object g(Object scope, Object continuation) {
      return ((CountAlertsByTypeCoroutine)a((I1.x_2)scope, (r1.d)continuation)).i(n1.i.a);
   }

   @Override
   public final Object i(Object obj) {
      a.a_2.A0(obj);
      AlertDao dao = AlertsRepository.dao();
      e0.v_2 query = e0.v_2.n(1, "SELECT COUNT(*) FROM alerts WHERE type = ?");
      // The type is bound as a parameter rather than joined into the SQL text.
      query.p(1, this.type);
      e0.t_2 database = (AppDatabase_Impl)dao.database;
      database.b();
      Cursor cursor = z0.e_2.N(database, query);
      int count;
      try {
         // No row gives a count of 0.
         count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
      } finally {
         cursor.close();
         // Releases the query after the cursor is closed, on both success and failure.
         query.r();
      }
      return new Integer(count);
   }
}
