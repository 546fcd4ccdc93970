package app.core;

/**
 * Maps a kind code to a filter option and passes it to the action. Codes 0, 1 and 2 are fixed;
 * every other value, including negative ones, falls through to BY_TYPE.
 */
public final class PageClickListener implements z1.a_2 {
   public final int kind;
   public final z1.l_2 action;

   public PageClickListener(int kind, z1.l_2 action) {
      this.kind = kind;
      this.action = action;
   }

   @Override
   public final Object invoke() {
      FilterOption option;
      switch(this.kind) {
      case 0:
         option = FilterOption.ALL;
         this.action.invoke(option);
         return n1.i.a;
      case 1:
         option = FilterOption.BY_TYPE_AND_READ;
         this.action.invoke(option);
         return n1.i.a;
      case 2:
         option = FilterOption.BY_READ;
         this.action.invoke(option);
         return n1.i.a;
      default:
         option = FilterOption.BY_TYPE;
         this.action.invoke(option);
         return n1.i.a;
      }
   }
}
