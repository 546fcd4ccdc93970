/*
 * Holds the resume state for a suspending call to ApiClient.loadWithContext. Its fields keep
 * values across a suspension, and invokeSuspend re-enters that function with this object.
 */
package app.core;

import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ContextLoadContinuation extends ContinuationImpl {
   public Context owner;
   public Object key;
   public long lastFetch;
   public String count;
   public String tag;
   public Mutex loader;
   public Object result;
   public int label;

   public ContextLoadContinuation(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // Marks the call as resumed for the state machine
      this.label |= Integer.MIN_VALUE;
      // Passing this object lets loadWithContext read the stored result and the flagged label.
      return ApiClient.loadWithContext(0L, null, null, null, null, this);
   }
}
