/*
 * Holds the resume state for AlertActions.suspendAction on a given instance, re-entering that
 * method with itself when resumed.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelegatingContinuation extends ContinuationImpl {
   public final AlertActions instance;
   public Object result;
   public int label;

   public DelegatingContinuation(AlertActions instance, Continuation continuation) {
      super(continuation);
      this.instance = instance;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // Marks the call as resumed for the state machine
      this.label |= Integer.MIN_VALUE;
      // The instance method receives this object and reads result and the flagged label from it.
      return this.instance.suspendAction(0, this);
   }
}
