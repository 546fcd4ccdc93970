/*
 * A RecyclerView view holder that keeps its ItemView in a typed field, so callers need no cast.
 */
package app.ui;

import app.views.ItemView;
import androidx.recyclerview.widget.RecyclerView;

public final class SavedStateHolder extends RecyclerView.ViewHolder
{
    public final ItemView handle;

    public SavedStateHolder(ItemView view)
    {
        super(view);
        handle = view;
    }
}
