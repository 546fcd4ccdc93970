package app.core;

/**
 * Coroutine body that passes the limit to the DAO's markRead call and returns the unit value.
 */
public final class DeleteOldAlertsCoroutine extends t1.f_2 implements z1.p_2 {
   public final int limit;

   public DeleteOldAlertsCoroutine(int limit, r1.d continuation) {
      super(2, continuation);
      this.limit = limit;
   }

   @Override
   public final r1.d a(Object obj, r1.d continuation) {
      // Each run gets a fresh copy carrying the same limit, so a body can be started more than
      // once.
      return new DeleteOldAlertsCoroutine(this.limit, continuation);
   }

   @Override
   public final Object g(Object scope, Object continuation) {
      return ((DeleteOldAlertsCoroutine)a((I1.x_2)scope, (r1.d)continuation)).i(n1.i.a);
   }

   @Override
   public final Object i(Object obj) {
      a.a_2.A0(obj);
      AlertsRepository.dao().markRead(this.limit);
      return n1.i.a;
   }
}
