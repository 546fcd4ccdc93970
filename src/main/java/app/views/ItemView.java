package app.views;

import android.content.Context;
import android.widget.FrameLayout;

/** Row view held by a SavedStateHolder. */
public class ItemView extends FrameLayout {
    /**
     * Only a Context constructor exists, so this view cannot be inflated from an XML layout.
     */
    public ItemView(Context context) {
        super(context);
    }
}
