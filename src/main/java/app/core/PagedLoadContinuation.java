/*
 * Holds the resume state for a suspending call to ApiClient.loadPage. When resumed, invokeSuspend
 * re-enters that function with this object, which carries the stored result and the flagged label.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PagedLoadContinuation extends ContinuationImpl {
   public ApiClient owner;
   public Object key;
   public Object tag;
   public String text;
   public long lastFetch;
   public boolean animate;
   public Object result;
   public int label;

   public PagedLoadContinuation(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // Marks the call as resumed for the state machine
      this.label |= Integer.MIN_VALUE;
      // loadPage receives this object as its continuation and reads its resume state from it.
      return ApiClient.loadPage(0L, null, null, this);
   }
}
