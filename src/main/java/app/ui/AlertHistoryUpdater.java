/*
 * Pushes collected flow values into the alert history screen's views, and kind chooses which flow
 * it serves. For a page result it fills the list adapter, the pagination bar and the empty-state
 * view and message, then scrolls to the top and animates any bottom margin on the content layout
 * down to zero. For a (total, unread) pair it sets the subtitle and shows or hides the action bar
 * and filter row. Each view is read from the activity at emit time, and an unset view makes emit
 * throw UninitializedPropertyAccessException.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrinor.AlertHistoryActivity;

import java.util.List;

import kotlinx.coroutines.flow.FlowCollector;
import d0.AlertAdapter;
import app.core.PopupViewUtil;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class AlertHistoryUpdater implements FlowCollector {
    // 0 collects page results, any other value collects (total, unread) counts
    public final int kind;
    public final AlertHistoryActivity activity;

    public AlertHistoryUpdater(AlertHistoryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                PageResult result = (PageResult) value;
                AlertAdapter alertAdapter = this.activity.adapter;
                if (alertAdapter == null) {
                    // Throws when the activity has not yet set its adapter. The same check guards
                    // every view read below.
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                alertAdapter.submitList(result.data);
                LinearLayout paginationBar = this.activity.paginationBar;
                if (paginationBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("paginationBar");
                    throw null;
                }
                int totalPages = result.totalPages;
                // The bar receives the current and total page numbers before its visibility is
                // decided further down.
                PopupViewUtil.updatePagination(paginationBar, result.currentPage, totalPages);
                List data = result.data;
                boolean isEmpty = data.isEmpty();
                View emptyState = this.activity.emptyState;
                if (emptyState == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emptyState");
                    throw null;
                }
                // 0 and 8 are View.VISIBLE and View.GONE, so exactly one of the empty-state view
                // and the list is shown.
                emptyState.setVisibility(isEmpty ? 0 : 8);
                View alertList = this.activity.alertList;
                if (alertList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("alertList");
                    throw null;
                }
                alertList.setVisibility(isEmpty ? 8 : 0);
                // The message depends on why the page is empty. With totalRecords 5 and an empty
                // page, the filters excluded everything, so the adjust-filters text is shown. With
                // totalRecords 0, the no-records text is shown. The text is also set when the page
                // has data, while the empty state is hidden.
                if (!isEmpty || result.totalRecords <= 0) {
                    TextView tvEmptyText = this.activity.tvEmptyText;
                    if (tvEmptyText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvEmptyText");
                        throw null;
                    }
                    tvEmptyText.setText("暂无警报记录");
                } else {
                    TextView tvEmptyText2 = this.activity.tvEmptyText;
                    if (tvEmptyText2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvEmptyText");
                        throw null;
                    }
                    tvEmptyText2.setText("无匹配结果，请调整筛选条件");
                }
                // Jumps back to the first row whenever a non-empty page arrives, so moving from
                // page 2 to page 3 does not keep the earlier scroll offset.
                if (!data.isEmpty()) {
                    RecyclerView alertList2 = this.activity.alertList;
                    if (alertList2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("alertList");
                        throw null;
                    }
                    alertList2.scrollToPosition(0);
                }
                // A single page hides the bar: totalPages 1 gives false and 3 gives true.
                boolean shouldShowPagination = totalPages > 1;
                LinearLayout paginationBar2 = this.activity.paginationBar;
                if (paginationBar2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("paginationBar");
                    throw null;
                }
                PopupViewUtil.setBarVisible(paginationBar2, shouldShowPagination);
                View contentLayout = this.activity.contentLayout;
                if (contentLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentLayout");
                    throw null;
                }
                ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                // The margin animation is skipped when the layout params carry no margins.
                ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
                if (marginLayoutParams != null) {
                    AlertHistoryActivity alertHistoryActivity = this.activity;
                    // A margin already at 0 starts no animator. Otherwise, any running view
                    // property animation is cancelled and the margin is animated from its current
                    // value to 0 over 200 ms, for example from 48 down to 0. Each frame is handled
                    // by BottomMarginUpdateListener.
                    if (marginLayoutParams.bottomMargin != 0) {
                        View contentLayout2 = alertHistoryActivity.contentLayout;
                        if (contentLayout2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("contentLayout");
                            throw null;
                        }
                        contentLayout2.animate().cancel();
                        ValueAnimator animator = ValueAnimator.ofInt(new int[]{marginLayoutParams.bottomMargin, 0});
                        animator.setDuration(200);
                        animator.addUpdateListener(new BottomMarginUpdateListener(marginLayoutParams, alertHistoryActivity));
                        animator.start();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                Pair pair = (Pair) value;
                // Both counts are read through Number, so any boxed numeric type in the pair is
                // accepted.
                int total = ((Number) pair.getFirst()).intValue();
                int unreadCount = ((Number) pair.getSecond()).intValue();
                TextView tvSubtitle = this.activity.tvSubtitle;
                if (tvSubtitle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvSubtitle");
                    throw null;
                }
                // With total 12 and unread 3, the subtitle names both counts. When unread is 0 or
                // below, only the total is passed, through A1.i.m.
                tvSubtitle.setText(unreadCount > 0 ? new StringBuilder().append("共 ").append(total).append(" 条，").append(unreadCount).append(" 条未读").toString() : A1.i.m("共 ", total, " 条"));
                // The action bar and filter row are shown only when at least one alert exists, so
                // an empty history offers neither control.
                if (total > 0) {
                    View actionBar = this.activity.actionBar;
                    if (actionBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actionBar");
                        throw null;
                    }
                    actionBar.setVisibility(0);
                    View filterRow = this.activity.filterRow;
                    if (filterRow == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("filterRow");
                        throw null;
                    }
                    filterRow.setVisibility(0);
                } else {
                    View actionBar2 = this.activity.actionBar;
                    if (actionBar2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actionBar");
                        throw null;
                    }
                    actionBar2.setVisibility(8);
                    View filterRow2 = this.activity.filterRow;
                    if (filterRow2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("filterRow");
                        throw null;
                    }
                    filterRow2.setVisibility(8);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
