package app.list;

import android.view.View;

/**
 * Adds no members to ItemViewHolder.
 */
public class BaseViewHolder extends ItemViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
