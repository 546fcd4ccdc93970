package app.core;

/**
 * Page action carrying a target page number, with equality, hash and text all based on that number
 * alone.
 */
public final class JumpToPageAction extends PageAction {
   public final int page;

   public JumpToPageAction(int page) {
      this.page = page;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof JumpToPageAction)) {
         return false;
      } else {
         other = (JumpToPageAction)other;
         // Two jumps to the same page are equal, so page 3 equals page 3 whatever the instances.
         return this.page == ((JumpToPageAction)other).page;
      }
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.page);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Jump(page=");
      builder.append(this.page);
      builder.append(')');
      // JumpToPageAction(3) prints as Jump(page=3).
      return builder.toString();
   }
}
