/*
 * Four fixed filter choices, compared by identity because equals is not overridden.
 */
package app.core;

public final class FilterOption extends PageAction {
   public static final FilterOption ALL = new FilterOption();
   public static final FilterOption BY_TYPE = new FilterOption();
   public static final FilterOption BY_READ = new FilterOption();
   public static final FilterOption BY_TYPE_AND_READ = new FilterOption();
}
