package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common holder type that ListAdapterBase and TouchCallback both cast to.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
