/*
 * No-argument actions for the traffic history screen, selected by variant. Variant 0 closes the
 * activity. Variant 1 opens a record-settings dialog seeded from stored preferences. Variant 2
 * switches the list to the detail view, and any other variant switches back to the monthly view.
 * Both view switches follow one order: flip showingDetail, reset currentPage to 1, swap the
 * RecyclerView adapter, update the tabs, and load the page.
 */
package app.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DeviceInfoUi;
import app.core.Prefs;
import app.functions.Callback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;

import com.obrinor.TrafficHistoryActivity;

import kotlin.Unit;

public final class TrafficHistoryAction implements Callback {

    public final int variant;
    public final TrafficHistoryActivity activity;

    public TrafficHistoryAction(TrafficHistoryActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        TrafficHistoryActivity trafficHistoryActivity = this.activity;
        switch (this.variant) {
            case 0:
                int i = TrafficHistoryActivity.COMPANION;
                trafficHistoryActivity.finish();
                break;
            case 1:
                int i2 = TrafficHistoryActivity.COMPANION;
                trafficHistoryActivity.getClass();
                Prefs prefs = Prefs.INSTANCE;
                // Missing preferences default to hourly recording off and a monthly reset day of
                // 1.
                boolean z = Prefs.get(trafficHistoryActivity).getBoolean("traffic_hourly_record", false);
                int i3 = Prefs.get(trafficHistoryActivity).getInt("traffic_monthly_reset_day", 1);
                // The current recordOption is copied into an IntRef shared by the dialog content
                // and the save handler, so both see one mutable value; the activity field itself
                // is not changed here.
                IntRef range = new IntRef();
                range.element = trafficHistoryActivity.recordOption;
                DeviceInfoUi.showDialog(trafficHistoryActivity, "记录设置", 2131165400, new TrafficSettingsContent(trafficHistoryActivity, z, range, i3), "保存", new SettingsActionHandler(trafficHistoryActivity, range, 6), "取消", new SettingsActionFunction(13), 256);
                break;
            case 2:
                // Does nothing if the detail view is already shown, so a repeated tap does not
                // reset the page or reload.
                if (!trafficHistoryActivity.showingDetail) {
                    trafficHistoryActivity.showingDetail = true;
                    trafficHistoryActivity.currentPage = 1;
                    RecyclerView recyclerView = trafficHistoryActivity.recyclerView;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                        throw null;
                    }
                    // The adapter is swapped and the tabs updated before loadPage runs, so loading
                    // happens with the new view already in place.
                    recyclerView.setAdapter(trafficHistoryActivity.detailAdapter);
                    trafficHistoryActivity.updateTabs();
                    trafficHistoryActivity.loadPage();
                    break;
                }
                break;
            default:
                // Mirrors the detail switch and acts only when the detail view is showing.
                if (trafficHistoryActivity.showingDetail) {
                    trafficHistoryActivity.showingDetail = false;
                    trafficHistoryActivity.currentPage = 1;
                    RecyclerView recyclerView2 = trafficHistoryActivity.recyclerView;
                    if (recyclerView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                        throw null;
                    }
                    recyclerView2.setAdapter(trafficHistoryActivity.monthlyAdapter);
                    trafficHistoryActivity.updateTabs();
                    TextView textView = trafficHistoryActivity.subtitleView;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("subtitleView");
                        throw null;
                    }
                    // Only this monthly switch sets the subtitle text; the detail switch in this
                    // class leaves it unchanged.
                    textView.setText("每月流量使用统计");
                    trafficHistoryActivity.loadPage();
                    break;
                }
                break;
        }
        return unit;
    }
}
