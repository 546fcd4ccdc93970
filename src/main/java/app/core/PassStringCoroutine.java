/*
 * Coroutine body that returns its captured string unchanged and never suspends. invoke clones it
 * with the new continuation through create, then calls invokeSuspend, so the coroutine's result is
 * the same string given to the constructor.
 */
package app.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PassStringCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String s;

   public PassStringCoroutine(String s, Continuation continuation) {
      super(2, continuation);
      this.s = s;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new PassStringCoroutine(this.s, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((PassStringCoroutine)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the value handed in is a failure result, and otherwise ignores it.
      ResultKt.throwOnFailure(result);
      return this.s;
   }
}
