/*
 * Coroutine body that returns its captured string unchanged and never suspends. invoke clones it
 * through create with the new continuation, then runs invokeSuspend, whose result is the same
 * string that was passed to the constructor.
 */
package app.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class EchoStringCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String s;

   public EchoStringCoroutine(String s, Continuation continuation) {
      super(2, continuation);
      this.s = s;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new EchoStringCoroutine(this.s, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((EchoStringCoroutine)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows a failure result before returning the string.
      ResultKt.throwOnFailure(result);
      return this.s;
   }
}
