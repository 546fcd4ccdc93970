package app.core;

import android.content.Context;

/**
 * Saved state for a suspended context-based load, with one field per local that must survive a
 * suspension.
 */
public final class ContextLoadContinuation extends t1.b_2 {
   public Context owner;
   public Object key;
   public long lastFetch;
   public String count;
   public String tag;
   public Q1.f_2 loader;
   public Object result;
   public int label;

   public ContextLoadContinuation(r1.d continuation) {
      super(continuation);
   }

   @Override
   public final Object i(Object obj) {
      this.result = obj;
      // Marks the call as resumed for the state machine
      this.label |= Integer.MIN_VALUE;
      // The zero and null arguments are placeholders, since the resumed call reads its real inputs
      // from this object's fields.
      return ApiClient.loadWithContext(0L, null, null, null, null, this);
   }
}
