package app.ui;

import android.content.Context;
import android.widget.FrameLayout;

/** Root of an alert row; child 0 is the card holding the views tagged icon, title, message and bar. */
public final class ItemRowLayout extends FrameLayout {
    public ItemRowLayout(Context context) {
        super(context);
    }
}
