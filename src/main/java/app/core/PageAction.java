package app.core;

/** A pagination command: first/previous/next/last (FilterOption) or a jump (JumpToPageAction). */
public abstract class PageAction {
}
