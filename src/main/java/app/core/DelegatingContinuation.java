package app.core;

/**
 * Continuation for a suspend call on the repository that keeps the instance so the call can be
 * re-entered.
 */
public final class DelegatingContinuation extends t1.b_2 {
   public final AlertsRepository instance;
   public Object result;
   public int label;

   public DelegatingContinuation(AlertsRepository instance, t1.b_2 continuation) {
      super(continuation);
      this.instance = instance;
   }

   @Override
   public final Object i(Object obj) {
      this.result = obj;
      // Marks the call as resumed for the state machine
      this.label |= Integer.MIN_VALUE;
      // The zero argument is a placeholder, since the state travels in this continuation object.
      return this.instance.suspendAction(0, this);
   }
}
