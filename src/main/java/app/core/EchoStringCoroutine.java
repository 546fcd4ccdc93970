package app.core;

/**
 * Coroutine that returns the string it was given, unchanged.
 */
public final class EchoStringCoroutine extends t1.f_2 implements z1.p_2 {
   public final String s;

   public EchoStringCoroutine(String s, r1.d continuation) {
      super(2, continuation);
      this.s = s;
   }

   @Override
   public final r1.d a(Object obj, r1.d continuation) {
      // The string is carried into the new instance so that a restarted run returns the same
      // value.
      return new EchoStringCoroutine(this.s, continuation);
   }

   @Override
   public final Object g(Object scope, Object continuation) {
      return ((EchoStringCoroutine)a((I1.x_2)scope, (r1.d)continuation)).i(n1.i.a);
   }

   @Override
   public final Object i(Object obj) {
      a.a_2.A0(obj);
      return this.s;
   }
}
