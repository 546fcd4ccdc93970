package app.core;

/**
 * Saved state for a suspended paged load, holding the locals that must survive until the call
 * resumes.
 */
public final class PagedLoadContinuation extends t1.b_2 {
   public ApiClient owner;
   public Object key;
   public Object tag;
   public String text;
   public long lastFetch;
   public boolean animate;
   public Object result;
   public int label;

   public PagedLoadContinuation(r1.d continuation) {
      super(continuation);
   }

   @Override
   public final Object i(Object obj) {
      this.result = obj;
      // Marks the call as resumed for the state machine
      this.label |= Integer.MIN_VALUE;
      // The zero and null arguments are placeholders, since the real values are read back from
      // this object's fields.
      return ApiClient.loadPage(0L, null, null, this);
   }
}
