/*
 * Holds the title and subtitle TextViews of one traffic history row, plus two month date formats.
 * Both views are looked up once in the constructor, and a null check throws at once if the layout
 * lacks either one.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.list.ItemViewHolder;
import kotlin.jvm.internal.Intrinsics;

public final class TrafficHistoryViewHolder extends ItemViewHolder {
    public final SimpleDateFormat monthKeyFormat;
    public final SimpleDateFormat monthFormat;
    public final TextView subtitleView;
    public final TextView titleView;

    public TrafficHistoryViewHolder(View view) {
        super(view);
        View titleCandidate = view.findViewById(2131231353);
        Intrinsics.checkNotNullExpressionValue(titleCandidate, "findViewById(...)");
        this.titleView = (TextView) titleCandidate;
        View subtitleCandidate = view.findViewById(2131231354);
        Intrinsics.checkNotNullExpressionValue(subtitleCandidate, "findViewById(...)");
        this.subtitleView = (TextView) subtitleCandidate;
        // Machine-style month key: a four-digit year, a hyphen, then a two-digit month, using the
        // default locale.
        this.monthKeyFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        // Display form with the Chinese year and month characters after the numbers.
        // SimpleDateFormat is not thread-safe, and these instances belong to this holder alone.
        this.monthFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
    }
}
