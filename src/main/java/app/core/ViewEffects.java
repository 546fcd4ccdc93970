package app.core;

import android.view.View;

public final class ViewEffects {
    private ViewEffects() {
    }

    /**
     * Removes any render effect on the view. setRenderEffect exists only from API 31.
     */
    public static void clearRenderEffect(View view) {
        view.setRenderEffect(null);
    }
}
