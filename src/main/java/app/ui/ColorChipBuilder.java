/*
 * Fills a dialog's content layout with one clickable row per (name, color) pair in items and
 * highlights the row at currentIdx. Two backgrounds are built once and shared. The selected row
 * gets an accent-filled one, and the other rows get a card-colored one with a thin separator
 * stroke. Each row gets a round color dot and a single-line label. Its click goes to
 * ColorOptionClickListener kind 1 with the row's index and the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.WidgetDynamicColorActivity;

import java.util.Iterator;
import java.util.List;

import app.core.ThemeColors;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ColorChipBuilder implements Function2 {
    public final WidgetDynamicColorActivity activity;
    public final float btnRadius;
    public final List items;
    public final int currentIdx;

    public ColorChipBuilder(WidgetDynamicColorActivity activity, float btnRadius, List items, int currentIdx) {
        this.activity = activity;
        this.btnRadius = btnRadius;
        this.items = items;
        this.currentIdx = currentIdx;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LinearLayout content = (LinearLayout) obj;
        Dialog dialog = (Dialog) obj2;
        int flag = WidgetDynamicColorActivity.staticFlag;
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        List palette = ThemeColors.palette;
        int textCol = ThemeColors.getTextColor(this.activity);
        int accentCol = ThemeColors.getAccentColor(this.activity);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(0);
        drawable.setColor(accentCol);
        drawable.setCornerRadius(this.btnRadius);
        int cardCol = ThemeColors.getCardColor(this.activity);
        // The stroke color depends on the theme: translucent white (0x30FFFFFF) when dark,
        // translucent black (0x20000000) when light.
        int separatorCol = ThemeColors.isDark(this.activity) ? 0x30FFFFFF : 0x20000000;
        GradientDrawable gd = new GradientDrawable();
        GradientDrawable gradientDrawable = gd;
        gd.setShape(0);
        gradientDrawable.setColor(cardCol);
        gradientDrawable.setCornerRadius(this.btnRadius);
        // The stroke is 1 dp converted to pixels and truncated, so a density of 2.75 gives a 2 px
        // line.
        gradientDrawable.setStroke((int) (1 * this.activity.getResources().getDisplayMetrics().density), separatorCol);
        Iterator it = this.items.iterator();
        int i2 = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int i3 = i2 + 1;
            // Guards the running index against int overflow and throws once the count passes
            // Integer.MAX_VALUE.
            if (i2 < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Pair pair = (Pair) next;
            String name = (String) pair.getFirst();
            Integer num = (Integer) pair.getSecond();
            // Drawables are shared across rows, not copied, so every unselected row uses the same
            // gd instance.
            GradientDrawable drawable2 = i2 == this.currentIdx ? drawable : gd;
            LinearLayout row = new LinearLayout(this.activity);
            row.setOrientation(0);
            row.setGravity(16);
            row.setPadding(this.activity.dp(12), this.activity.dp(12), this.activity.dp(12), this.activity.dp(12));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            lp.bottomMargin = this.activity.dp(6);
            row.setLayoutParams(lp);
            row.setBackground(drawable2);
            row.setClickable(true);
            row.setFocusable(true);
            View dot = new View(this.activity);
            dot.setLayoutParams(new LinearLayout.LayoutParams(this.activity.dp(14), this.activity.dp(14)));
            // A pair with a null color gets a fixed fallback dot color instead of failing.
            int dotCol = num != null ? ((Number) num).intValue() : -7829368;
            GradientDrawable dotDrawable = new GradientDrawable();
            dotDrawable.setShape(1);
            dotDrawable.setColor(dotCol);
            // The selected row's dot gets an outline in -1, which is opaque white, and its label
            // below also turns white against the accent fill.
            if (i2 == this.currentIdx) {
                dotDrawable.setStroke(this.activity.dp(1), -1);
            }
            dot.setBackground(dotDrawable);
            row.addView(dot);
            TextView tv = new TextView(this.activity);
            tv.setText(name);
            tv.setTextSize(14.0f);
            // Long names are cut to one line with a trailing ellipsis.
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(i2 == this.currentIdx ? -1 : textCol);
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(-2, -2);
            tlp.setMarginStart(this.activity.dp(10));
            tv.setLayoutParams(tlp);
            row.addView(tv);
            // The index captured here is the value ColorOptionClickListener saves as the color
            // source when the row is tapped.
            row.setOnClickListener(new ColorOptionClickListener(this.activity, i2, dialog, 1));
            content.addView(row);
            i2 = i3;
        }
        return Unit.INSTANCE;
    }
}
