package app.core;

import app.alerts.AlertDao;
import app.alerts.SqlStatement;
import com.obrinor.db.AppDatabase_Impl;

/**
 * Clears the alerts table through the DAO's shared prepared statement and returns the unit value
 * when done.
 */
public final class ClearAlertsCoroutine extends t1.f_2 implements z1.p_2 {
   public ClearAlertsCoroutine(int arity, r1.d continuation) {
      super(arity, continuation);
   }

   @Override
   public final r1.d a(Object obj, r1.d continuation) {
      return new ClearAlertsCoroutine(2, continuation);
   }

   @Override
   public final Object g(Object scope, Object continuation) {
      return ((ClearAlertsCoroutine)a((I1.x_2)scope, (r1.d)continuation)).i(n1.i.a);
   }

   @Override
   public final Object i(Object obj) {
      a.a_2.A0(obj);
      AlertDao dao = AlertsRepository.dao();
      e0.t_2 database = (AppDatabase_Impl)dao.database;
      database.b();
      e0.x_2 statement = (SqlStatement)dao.clearStatement;
      j0.i compiled = statement.a();
      // The compiled statement is handed back in the outer finally, so it is released even if the
      // transaction fails.
      try {
         // Runs the shared statement inside a transaction
         database.c();
         try {
            compiled.a();
            // Without this call before the end step, the delete is not committed.
            database.o();
         } finally {
            database.j();
         }
      } finally {
         statement.n(compiled);
      }
      return n1.i.a;
   }
}
