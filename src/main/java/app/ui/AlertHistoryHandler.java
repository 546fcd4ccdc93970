/*
 * Dispatches one of four callbacks for the alert history screen, chosen by the variant given at
 * construction. Variant 0 clears the filter and returns to page 1. Variant 1 fills a dialog body
 * with a confirmation text. Variant 2 starts a coroutine in the activity's lifecycle scope. Any
 * other variant moves the view model's page flow in answer to a PageAction. Each path that touches
 * the view model first requires it to be initialized, and otherwise throws an
 * uninitialized-property exception.
 */
package app.ui;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.core.FilterOption;
import app.core.JumpToPageAction;
import app.core.PageAction;
import app.core.ThemeColors;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.obrinor.AlertHistoryActivity;

import kotlinx.coroutines.BuildersKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * Each instance serves exactly one role, fixed by variant; every value other than 0, 1 and 2 falls
 * through to the page-navigation branch.
 */
public final class AlertHistoryHandler implements Function1 {

    public final int variant;
    public final AlertHistoryActivity activity;

    public AlertHistoryHandler(AlertHistoryActivity alertHistoryActivity, int variant) {
        this.variant = variant;
        this.activity = alertHistoryActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        AlertHistoryActivity activity = this.activity;
        switch (this.variant) {
            case 0:
                // Receives the dialog whose confirm action fired, so it can be dismissed once the
                // state is reset.
                Dialog d = (Dialog) obj;
                int i = AlertHistoryActivity.COMPANION;
                Intrinsics.checkNotNullParameter(d, "d");
                AlertsViewModel alertsViewModel = activity.viewModel;
                if (alertsViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // An empty AlertFilter replaces the current one, and the page is forced back to 1
                // so no old page index is kept against the new result set.
                alertsViewModel.filter.setValue(new AlertFilter());
                AlertsViewModel alertsViewModel2 = activity.viewModel;
                if (alertsViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                alertsViewModel2.page.setValue(Integer.valueOf(1));
                AlertsViewModel alertsViewModel3 = activity.viewModel;
                if (alertsViewModel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // Filter and page are both set before refresh and reload run, so those two calls
                // read the new state.
                alertsViewModel3.refresh();
                activity.reload();
                // The dialog closes only after the state changes; if the view model is missing,
                // the throw happens first and the dialog stays open.
                d.dismiss();
                return unit;
            case 1:
                // Builds the dialog body: the caller supplies the container, and this adds one
                // 14sp text view in the theme text color asking the user to confirm clearing all
                // alert records and noting that this cannot be undone.
                LinearLayout c = (LinearLayout) obj;
                int i2 = AlertHistoryActivity.COMPANION;
                Intrinsics.checkNotNullParameter(c, "c");
                TextView textView = new TextView(activity);
                textView.setText("确定要清空所有警报记录吗？此操作不可撤销。");
                textView.setTextSize(14.0f);
                textView.setTextColor(ThemeColors.textColor(activity));
                c.addView(textView);
                return unit;
            case 2:
                Dialog d2 = (Dialog) obj;
                int i3 = AlertHistoryActivity.COMPANION;
                Intrinsics.checkNotNullParameter(d2, "d");
                // The coroutine is bound to the activity's lifecycle scope, so it is cancelled
                // with that lifecycle; the dialog is dismissed at once without waiting for it.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AlertRefreshCoroutine(activity, activity, null));
                d2.dismiss();
                return unit;
            default:
                PageAction action = (PageAction) obj;
                int i4 = AlertHistoryActivity.COMPANION;
                Intrinsics.checkNotNullParameter(action, "action");
                // Page moves by action: ALL jumps to page 1, BY_TYPE_AND_READ steps back, BY_READ
                // steps forward, BY_TYPE jumps to the last page, and JumpToPageAction sets an
                // explicit page.
                if (action.equals(FilterOption.ALL)) {
                    AlertsViewModel alertsViewModel4 = activity.viewModel;
                    if (alertsViewModel4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    alertsViewModel4.page.setValue(Integer.valueOf(1));
                } else if (action.equals(FilterOption.BY_TYPE_AND_READ)) {
                    AlertsViewModel alertsViewModel5 = activity.viewModel;
                    if (alertsViewModel5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    MutableStateFlow page = alertsViewModel5.page;
                    // Steps back only when the page is above 1, so it never drops below 1: 3
                    // becomes 2, and 1 stays 1.
                    if (((Number) page.getValue()).intValue() > 1) {
                        page.setValue(Integer.valueOf(((Number) page.getValue()).intValue() - 1));
                    }
                } else if (action.equals(FilterOption.BY_READ)) {
                    AlertsViewModel alertsViewModel6 = activity.viewModel;
                    if (alertsViewModel6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The upper bound is totalPages of the current paged result; with 5 pages,
                    // page 4 becomes 5 and page 5 stays 5.
                    int i5 = ((PageResult) alertsViewModel6.getPagedAlerts().getValue()).totalPages;
                    MutableStateFlow page = alertsViewModel6.page;
                    if (((Number) page.getValue()).intValue() < i5) {
                        page.setValue(Integer.valueOf(((Number) page.getValue()).intValue() + 1));
                    }
                } else if (action.equals(FilterOption.BY_TYPE)) {
                    AlertsViewModel alertsViewModel7 = activity.viewModel;
                    if (alertsViewModel7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    Integer valueOf = Integer.valueOf(((PageResult) alertsViewModel7.getPagedAlerts().getValue()).totalPages);
                    MutableStateFlow page = alertsViewModel7.page;
                    // Jumps straight to totalPages of the current paged result, without comparing
                    // it to the current page.
                    page.setValue(valueOf);
                } else if (action instanceof JumpToPageAction) {
                    AlertsViewModel alertsViewModel8 = activity.viewModel;
                    if (alertsViewModel8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    MutableStateFlow page = alertsViewModel8.page;
                    // The requested page is written as given; this branch applies no range check
                    // of its own.
                    page.setValue(((JumpToPageAction) action).page);
                } else {
                    // Any other PageAction subtype is rejected with NoWhenBranchMatchedException.
                    throw new NoWhenBranchMatchedException();
                }
                return unit;
        }
    }
}
