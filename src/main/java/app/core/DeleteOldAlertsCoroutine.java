/*
 * Coroutine body that calls the DAO's markRead with the captured int and returns Unit. It never
 * suspends.
 */
package app.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DeleteOldAlertsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final int limit;

   public DeleteOldAlertsCoroutine(int limit, Continuation continuation) {
      super(2, continuation);
      this.limit = limit;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      // Carries the captured int into the copy made for each run.
      return new DeleteOldAlertsCoroutine(this.limit, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((DeleteOldAlertsCoroutine)create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // Any exception from the DAO call propagates out of invokeSuspend to the caller.
      AlertActions.dao().markRead(this.limit);
      return Unit.INSTANCE;
   }
}
