package app.core;

import app.alerts.AlertDao;
import app.alerts.SqlStatement;
import com.obrinor.db.AppDatabase_Impl;

/**
 * Coroutine body that runs the DAO's markReadStatement with this record's id bound to the first
 * parameter.
 */
public final class DeleteRecordAction extends t1.f_2 implements z1.p_2 {
    public final long id;

    public DeleteRecordAction(long id, r1.d continuation) {
        super(2, continuation);
        this.id = id;
    }

    @Override
    public final r1.d a(Object obj, r1.d continuation) {
        // The id is carried into the new instance, so every fresh run targets the same record.
        return new DeleteRecordAction(this.id, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        DeleteRecordAction deleteRecordAction = (DeleteRecordAction) a((I1.x_2) obj, (r1.d) obj2);
        n1.i unit = n1.i.a;
        deleteRecordAction.i(unit);
        return unit;
    }

    @Override
    public final Object i(Object obj) {
        a.a_2.A0(obj);
        AlertDao alertDao = NotificationHelper.alertDao();
        e0.t_2 database = (AppDatabase_Impl) alertDao.database;
        database.b();
        e0.x_2 sqlStatement = (SqlStatement) alertDao.markReadStatement;
        j0.i supportStatement = sqlStatement.a();
        // The id is bound before the statement executes. SQL parameter indexes start at 1, not 0.
        supportStatement.s(1, this.id);
        try {
            database.c();
            try {
                supportStatement.a();
                database.o();
            } finally {
                // j() runs even if executing the statement throws. o() is reached only after it
                // succeeds.
                database.j();
            }
        } finally {
            // The statement is always returned through n(), including on failure, so it can be
            // acquired again.
            sqlStatement.n(supportStatement);
        }
        return n1.i.a;
    }
}
