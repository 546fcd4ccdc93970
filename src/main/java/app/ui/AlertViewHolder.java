package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.list.ItemViewHolder;

/** Holder of one alert row; anchor is the card inside the ItemRowLayout. */
public final class AlertViewHolder extends ItemViewHolder {
    public final View anchor;
    public final ImageView icon;
    public final TextView title;
    public final TextView message;
    public final TextView time;
    public final View bar;

    public AlertViewHolder(ItemRowLayout row, View anchor, ImageView icon, TextView title, TextView message, TextView time, View bar) {
        // itemView is the whole ItemRowLayout, while anchor is the card inside it. These are two
        // different views.
        super(row);
        this.anchor = anchor;
        this.icon = icon;
        this.title = title;
        this.message = message;
        this.time = time;
        this.bar = bar;
    }
}
