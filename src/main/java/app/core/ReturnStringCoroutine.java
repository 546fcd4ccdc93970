/*
 * Coroutine body that yields its captured string unchanged without ever suspending. invoke clones
 * the lambda through create with the new continuation, and invokeSuspend returns the string passed
 * to the constructor.
 */
package app.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ReturnStringCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String s;

   public ReturnStringCoroutine(String s, Continuation continuation) {
      super(2, continuation);
      this.s = s;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new ReturnStringCoroutine(this.s, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ReturnStringCoroutine)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows a failure result. Otherwise the value handed in is ignored.
      ResultKt.throwOnFailure(result);
      return this.s;
   }
}
