package app.core;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Highlights one option of a group: invoke(value) marks the view whose option (a Pair of value
 * and title, at the same index) carries that value and clears the others. Mode 2 draws the
 * options as pills, any other mode as rounded cells.
 */
public final class OptionSelector implements Function1<Object, Object> {
    public final List views;
    public final List options;
    public final int accentColor;
    public final int secondaryColor;
    public final int mode;

    public OptionSelector(List views, List options, int accentColor, int secondaryColor, int mode) {
        this.views = views;
        this.options = options;
        this.accentColor = accentColor;
        this.secondaryColor = secondaryColor;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object value) {
        // views and options are paired by index, so options needs at least views.size() entries,
        // or get(i) throws.
        for (int i = 0; i < this.views.size(); i++) {
            TextView view = (TextView) this.views.get(i);
            // areEqual accepts null on either side, so a null value selects an option whose value
            // is null.
            boolean selected = Intrinsics.areEqual(((Pair) this.options.get(i)).getFirst(), value);
            float density = view.getResources().getDisplayMetrics().density;
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            // The corner radius is scaled by density, e.g. 14 dp at density 3.0 gives 42 px.
            background.setCornerRadius((this.mode == 2 ? 14 : 8) * density);
            if (selected) {
                // Keeps the accent's RGB and replaces its alpha with 0x26 (about 15%), e.g.
                // 0xFF2196F3 becomes 0x262196F3.
                background.setColor((this.accentColor & 0xFFFFFF) | 0x26000000);
                background.setStroke((int) density, this.accentColor);
                view.setTextColor(this.accentColor);
                view.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                background.setColor(Color.TRANSPARENT);
                // The border uses the secondary colour at alpha 0x40, about 25%.
                background.setStroke((int) density, (this.secondaryColor & 0xFFFFFF) | 0x40000000);
                view.setTextColor(this.secondaryColor);
                view.setTypeface(Typeface.DEFAULT);
            }
            view.setBackground(background);
        }
        return Unit.INSTANCE;
    }
}
