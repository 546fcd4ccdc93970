package app.core;

import app.alerts.AlertDao;
import app.alerts.SqlStatement;
import com.obrinor.db.AppDatabase_Impl;

/**
 * Coroutine body that runs the DAO's markAllReadStatement once and returns Unit.
 */
public final class ClearAllRecordsAction extends t1.f_2 implements z1.p_2 {
    public ClearAllRecordsAction(int arity, r1.d continuation) {
        super(arity, continuation);
    }

    @Override
    public final r1.d a(Object obj, r1.d continuation) {
        // The received argument is not kept. Each run gets a fresh instance bound to the new
        // continuation.
        return new ClearAllRecordsAction(2, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        ClearAllRecordsAction clearAllRecordsAction = (ClearAllRecordsAction) a((I1.x_2) obj, (r1.d) obj2);
        n1.i unit = n1.i.a;
        clearAllRecordsAction.i(unit);
        return unit;
    }

    @Override
    public final Object i(Object obj) {
        a.a_2.A0(obj);
        AlertDao alertDao = NotificationHelper.alertDao();
        e0.t_2 database = (AppDatabase_Impl) alertDao.database;
        // This call happens before the statement is acquired, so it also runs when acquisition
        // fails.
        database.b();
        e0.x_2 sqlStatement = (SqlStatement) alertDao.markAllReadStatement;
        j0.i supportStatement = sqlStatement.a();
        try {
            database.c();
            try {
                supportStatement.a();
                database.o();
            } finally {
                database.j();
            }
        } finally {
            // The acquired statement is always handed back through n(), even when the inner block
            // throws.
            sqlStatement.n(supportStatement);
        }
        return n1.i.a;
    }
}
