package app.ui;

import app.views.ItemView;
import d0.q0_2;

/**
 * Keeps the same ItemView that was passed to the superclass constructor.
 */
public final class SavedStateHolder extends q0_2
{
    public final ItemView handle;

    public SavedStateHolder(ItemView view)
    {
        super(view);
        handle = view;
    }
}
