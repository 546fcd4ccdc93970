/*
 * Maps an integer kind to one of the four FilterOption values and passes it to a callback when
 * invoked without arguments.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PageClickListener implements Function0 {
   public final int kind;
   public final Function1 action;

   public PageClickListener(int kind, Function1 action) {
      this.kind = kind;
      this.action = action;
   }

   @Override
   public final Object invoke() {
      FilterOption option;
      // Kind 0 gives ALL, 1 gives BY_TYPE_AND_READ and 2 gives BY_READ. Any other value, negatives
      // included, falls through to BY_TYPE.
      switch(this.kind) {
      case 0:
         option = FilterOption.ALL;
         // The callback's return value is ignored, and every branch returns Unit.
         this.action.invoke(option);
         return Unit.INSTANCE;
      case 1:
         option = FilterOption.BY_TYPE_AND_READ;
         this.action.invoke(option);
         return Unit.INSTANCE;
      case 2:
         option = FilterOption.BY_READ;
         this.action.invoke(option);
         return Unit.INSTANCE;
      default:
         option = FilterOption.BY_TYPE;
         this.action.invoke(option);
         return Unit.INSTANCE;
      }
   }
}
