/*
 * Callbacks for the traffic history screen, chosen by variant. Variants 0 to 2 each store a
 * boolean switch state under their own preference key, and only variant 0 also refreshes the
 * screen data. Any other variant maps a PageAction onto the activity's currentPage and then calls
 * loadPage. Each navigation branch bounds the page by 1, by totalPages, or by both.
 */
package app.ui;

import app.core.FilterOption;
import app.core.JumpToPageAction;
import app.core.PageAction;
import app.core.Prefs;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.NoWhenBranchMatchedException;

import com.obrinor.TrafficHistoryActivity;

import kotlin.Unit;

public final class TrafficSwitchHandler implements Function1 {

    public final int variant;
    public final TrafficHistoryActivity activity;

    public TrafficSwitchHandler(TrafficHistoryActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean booleanValue;
        Unit unit = Unit.INSTANCE;
        TrafficHistoryActivity activity = this.activity;
        switch (this.variant) {
            case 0:
                booleanValue = ((Boolean) obj).booleanValue();
                int i = TrafficHistoryActivity.COMPANION;
                Prefs prefs = Prefs.INSTANCE;
                Intrinsics.checkNotNullParameter(activity, "ctx");
                // The recording toggle is saved with apply, and then refreshData reruns so the
                // screen reflects the new setting.
                Prefs.get(activity).edit().putBoolean("traffic_record_enabled", booleanValue).apply();
                activity.refreshData();
                return unit;
            case 1:
                booleanValue = ((Boolean) obj).booleanValue();
                int i2 = TrafficHistoryActivity.COMPANION;
                Prefs prefs2 = Prefs.INSTANCE;
                Intrinsics.checkNotNullParameter(activity, "ctx");
                // The hourly and quick-entry toggles are only saved and trigger no refresh.
                Prefs.get(activity).edit().putBoolean("traffic_hourly_record", booleanValue).apply();
                return unit;
            case 2:
                booleanValue = ((Boolean) obj).booleanValue();
                int i3 = TrafficHistoryActivity.COMPANION;
                Prefs prefs3 = Prefs.INSTANCE;
                Intrinsics.checkNotNullParameter(activity, "ctx");
                Prefs.get(activity).edit().putBoolean("traffic_quick_entry", booleanValue).apply();
                return unit;
            default:
                PageAction action = (PageAction) obj;
                int i4 = TrafficHistoryActivity.COMPANION;
                Intrinsics.checkNotNullParameter(action, "action");
                boolean equals = action.equals(FilterOption.ALL);
                // i5 starts at 1 and is read only by the previous-page branch, as its floor.
                int i5 = 1;
                if (equals) {
                    activity.currentPage = 1;
                    activity.loadPage();
                } else if (action.equals(FilterOption.BY_TYPE_AND_READ)) {
                    // Steps back by one but not below 1: page 3 becomes 2, and page 1 stays 1.
                    int i6 = activity.currentPage - 1;
                    if (i6 >= 1) {
                        i5 = i6;
                    }
                    activity.currentPage = i5;
                    activity.loadPage();
                } else if (action.equals(FilterOption.BY_READ)) {
                    // Steps forward but not past totalPages: with 4 pages, page 3 becomes 4 and
                    // page 4 stays 4.
                    activity.currentPage = Math.min(activity.totalPages, activity.currentPage + 1);
                    activity.loadPage();
                } else if (action.equals(FilterOption.BY_TYPE)) {
                    activity.currentPage = activity.totalPages;
                    activity.loadPage();
                } else if (action instanceof JumpToPageAction) {
                    // coerceIn bounds the requested page, so with 4 pages a request for 9 gives 4
                    // and a request for 0 gives 1; it throws if totalPages is below 1.
                    activity.currentPage = RangesKt.coerceIn(((JumpToPageAction) action).page, 1, activity.totalPages);
                    activity.loadPage();
                } else {
                    // Any PageAction outside the handled cases is rejected with
                    // NoWhenBranchMatchedException.
                    throw new NoWhenBranchMatchedException();
                }
                return unit;
        }
    }
}
