package app.core;

/**
 * Coroutine that returns its string argument as is.
 */
public final class PassStringCoroutine extends t1.f_2 implements z1.p_2 {
   public final String s;

   public PassStringCoroutine(String s, r1.d continuation) {
      super(2, continuation);
      this.s = s;
   }

   @Override
   public final r1.d a(Object obj, r1.d continuation) {
      // The new instance copies the string so every run gives the same result.
      return new PassStringCoroutine(this.s, continuation);
   }

   @Override
   public final Object g(Object scope, Object continuation) {
      return ((PassStringCoroutine)a((I1.x_2)scope, (r1.d)continuation)).i(n1.i.a);
   }

   @Override
   public final Object i(Object obj) {
      a.a_2.A0(obj);
      return this.s;
   }
}
