package app.list;

import androidx.recyclerview.widget.DiffUtil;

public abstract class DiffCallback extends DiffUtil.ItemCallback<Object> {
    /** Same contents. */
    public abstract boolean a(Object oldItem, Object newItem);

    /** Same item. */
    public abstract boolean b(Object oldItem, Object newItem);

    /**
     * Final, so subclasses implement a and b instead. DiffUtil compares contents only for items
     * this reports as the same.
     */
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        return b(oldItem, newItem);
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        return a(oldItem, newItem);
    }
}
