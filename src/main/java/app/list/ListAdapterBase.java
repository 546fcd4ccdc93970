package app.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import java.util.Collections;
import java.util.List;

public abstract class ListAdapterBase extends ListAdapter<Object, ItemViewHolder> {
    public static final class Differ {
        /**
         * Empty until the first submitted list is committed, so reads before that see no items.
         */
        public List currentList = Collections.emptyList();
    }

    public final Differ differ = new Differ();

    protected ListAdapterBase(DiffUtil.ItemCallback diffCallback) {
        super(diffCallback);
    }

    public abstract ItemViewHolder createHolder(ViewGroup parent);

    public abstract void bindHolder(ItemViewHolder holder, int position);

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public void onCurrentListChanged(List<Object> previousList, List<Object> currentList) {
        // ListAdapter calls this after each submitted list is committed, so this field follows
        // getCurrentList().
        this.differ.currentList = currentList;
    }
}
