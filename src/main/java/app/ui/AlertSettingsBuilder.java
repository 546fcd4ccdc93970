/*
 * Fills a settings dialog body with two labelled single-choice groups, one for page size and one
 * for the maximum number of stored notifications. Each group comes from
 * DeviceInfoUi.createChoiceGroup, built from an option list and the current IntRef value, and that
 * IntRef is also handed to a PageSizeUpdater. The group's returned function is stored in an
 * ObjectRef after creation. That ObjectRef was already given to the updater before the group
 * existed, so the two are linked only after this step.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.obrinor.AlertHistoryActivity;

import java.util.LinkedHashMap;
import java.util.List;

import app.core.DeviceInfoUi;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.Pair;
import kotlin.Unit;

public final class AlertSettingsBuilder implements Function1 {

    public final AlertHistoryActivity activity;
    public final AlertHistoryActivity owner;
    /**
     * The option lists and IntRefs are shared objects from the caller, so any change made through
     * the IntRefs is visible to whoever passed them in.
     */
    public final List pageSizeOptions;
    public final IntRef pageSize;
    public final List limitOptions;
    public final IntRef limit;
    public final LinkedHashMap limitLabels;

    public AlertSettingsBuilder(AlertHistoryActivity activity, AlertHistoryActivity alertHistoryActivity, List list, IntRef range, List list2, IntRef range2, LinkedHashMap linkedHashMap) {
        this.activity = activity;
        this.owner = alertHistoryActivity;
        this.pageSizeOptions = list;
        this.pageSize = range;
        this.limitOptions = list2;
        this.limit = range2;
        this.limitLabels = linkedHashMap;
    }

    @Override
    public final Object invoke(Object obj) {
        LinearLayout content = (LinearLayout) obj;
        int i = AlertHistoryActivity.COMPANION;
        Intrinsics.checkNotNullParameter(content, "content");
        AlertHistoryActivity alertHistoryActivity = this.activity;
        content.addView(alertHistoryActivity.createLabel("每页显示条数"));
        ObjectRef pageSizeListener = new ObjectRef();
        SettingsActionFunction settingsActionFunction = new SettingsActionFunction(2);
        // The first group starts on pageSize.element as its current selection.
        Pair pageSizeGroup = DeviceInfoUi.createChoiceGroup(this.owner, this.pageSizeOptions, settingsActionFunction, this.pageSize.element, new PageSizeUpdater(this.pageSize, pageSizeListener, 0));
        content.addView((LinearLayout) pageSizeGroup.getFirst());
        // Filled only after the group exists; anything reading pageSizeListener before this line
        // sees a null element.
        pageSizeListener.element = (Function1) pageSizeGroup.getSecond();
        View label = alertHistoryActivity.createLabel("最多保存通知数");
        LinearLayout.LayoutParams params = AlertHistoryActivity.createLayoutParams();
        // A top margin of dp(12) separates the second label from the first group; the first label
        // gets no such margin.
        params.topMargin = alertHistoryActivity.dp(12);
        label.setLayoutParams(params);
        content.addView(label);
        ObjectRef limitListener = new ObjectRef();
        JumpPageHandler jumpPageHandler = new JumpPageHandler(0, this.limitLabels);
        // Same wiring as the page-size group, but labelled through a JumpPageHandler built on
        // limitLabels, with PageSizeUpdater variant 1 and the limit IntRef.
        Pair limitGroup = DeviceInfoUi.createChoiceGroup(this.owner, this.limitOptions, jumpPageHandler, this.limit.element, new PageSizeUpdater(this.limit, limitListener, 1));
        content.addView((LinearLayout) limitGroup.getFirst());
        limitListener.element = (Function1) limitGroup.getSecond();
        return Unit.INSTANCE;
    }
}
