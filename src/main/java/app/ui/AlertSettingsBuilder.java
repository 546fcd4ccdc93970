package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.obrinor.AlertHistoryActivity;

import java.util.LinkedHashMap;
import java.util.List;

import app.core.DeviceInfoUi;
import app.functions.Function1;

import app.lang.Checks;
import app.lang.Range;
import app.lang.ValueRef;

import app.types.Pair;
import app.types.Unit;

/**
 * Builds the alert settings dialog body: a page-size choice group and a stored-limit choice group.
 */
public final class AlertSettingsBuilder implements Function1 {

    public final AlertHistoryActivity activity;
    public final AlertHistoryActivity owner;
    public final List pageSizeOptions;
    public final Range pageSize;
    public final List limitOptions;
    public final Range limit;
    public final LinkedHashMap limitLabels;

    public AlertSettingsBuilder(AlertHistoryActivity activity, AlertHistoryActivity alertHistoryActivity, List list, Range range, List list2, Range range2, LinkedHashMap linkedHashMap) {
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
        Checks.checkParameter("content", content);
        AlertHistoryActivity alertHistoryActivity = this.activity;
        content.addView(alertHistoryActivity.createLabel("每页显示条数"));
        // The ref is created empty and filled after createChoiceGroup returns, since the selection
        // handler needs the group's update function that only exists afterwards.
        ValueRef valueRef = new ValueRef(0);
        SettingsActionFunction settingsActionFunction = new SettingsActionFunction(2);
        Range range = this.pageSize;
        Pair choices = DeviceInfoUi.createChoiceGroup(this.owner, this.pageSizeOptions, settingsActionFunction, range.value, new OptionSelectedHandler(range, valueRef, 0));
        content.addView((LinearLayout) choices.first);
        valueRef.value = (Function1) choices.second;
        View label = alertHistoryActivity.createLabel("最多保存通知数");
        LinearLayout.LayoutParams params = AlertHistoryActivity.createLayoutParams();
        // Adds a 12dp gap between the two choice groups.
        params.topMargin = alertHistoryActivity.dp(12);
        label.setLayoutParams(params);
        content.addView(label);
        ValueRef valueRef2 = new ValueRef(0);
        // Limit options are labelled through limitLabels rather than shown raw.
        JumpPageHandler jumpPageHandler = new JumpPageHandler(0, this.limitLabels);
        Range range2 = this.limit;
        Pair choices2 = DeviceInfoUi.createChoiceGroup(this.owner, this.limitOptions, jumpPageHandler, range2.value, new OptionSelectedHandler(range2, valueRef2, 1));
        content.addView((LinearLayout) choices2.first);
        valueRef2.value = (Function1) choices2.second;
        return Unit.INSTANCE;
    }
}
