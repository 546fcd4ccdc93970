package app.ui;

import com.obrinor.AlertHistoryActivity;

import java.util.LinkedHashMap;
import java.util.List;

import app.core.AlertPrefs;
import app.core.DeviceInfoUi;

/**
 * One callback for the alert history screen, with the mode picking the action: 0 asks to clear the
 * history, 1 opens the filter, 2 closes the screen, 3 opens the settings, and any other value
 * starts the clear.
 */
public final class AlertHistoryAction implements z1.a_2 {
   public final int mode;
   public final AlertHistoryActivity activity;

   public AlertHistoryAction(AlertHistoryActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      AlertHistoryActivity activity = this.activity;
      n1.i unit = n1.i.a;
      switch (this.mode) {
      case 0: {
         int marker = AlertHistoryActivity.initMarker;
         DeviceInfoUi.showPanelDialog(activity, "清空警报历史", 2131165412, new AlertHistoryHandler(activity, 1), "清空",
               new AlertHistoryHandler(activity, 2), "取消", new SettingsActionFunction(3), 256);
         return unit;
      }
      case 1: {
         int marker = AlertHistoryActivity.initMarker;
         A1.q_2 typeRef = new A1.q_2(0);
         AlertViewModel viewModel = activity.viewModel;
         // A null view model ends in a thrown error, so this must not run before the activity has
         // set it.
         if (viewModel == null) {
            A1.j_2.h("viewModel");
            throw null;
         }
         // The filter dialog edits copies held in these refs, so a cancelled dialog leaves the
         // view model's filter as it was.
         typeRef.b = ((AlertFilter) viewModel.filter.i()).type;
         A1.q_2 levelRef = new A1.q_2(0);
         AlertViewModel currentViewModel = activity.viewModel;
         if (currentViewModel == null) {
            A1.j_2.h("viewModel");
            throw null;
         }
         levelRef.b = ((AlertFilter) currentViewModel.filter.i()).level;
         DeviceInfoUi.showPanelDialog(activity, "筛选警报", 2131165391, new DeferredUiAction(activity, activity, typeRef, levelRef, 0), "应用",
               new SettingsMixedHandler(activity, typeRef, levelRef, 0), "清除筛选", new AlertHistoryHandler(activity, 0), 256);
         return unit;
      }
      case 2: {
         int marker = AlertHistoryActivity.initMarker;
         activity.finish();
         return unit;
      }
      case 3: {
         int marker = AlertHistoryActivity.initMarker;
         A1.p_2 pageSize = new A1.p_2();
         AlertPrefs prefs = AlertPrefs.instance;
         // The fallbacks of 10 and 500 should match an entry in the option lists below, or no
         // option shows as selected on first open.
         pageSize.b = activity.getSharedPreferences("ufitools_prefs", 0).getInt("alert_page_size", 10);
         A1.p_2 maxCount = new A1.p_2();
         maxCount.b = activity.getSharedPreferences("ufitools_prefs", 0).getInt("alert_max_count", 500);
         List pageSizeOptions = o1.j_2.G0(new Integer[]{10, 20, 50, 100});
         List maxCountOptions = o1.j_2.G0(new Integer[]{100, 500, 1000, 0});
         // 0 stands for "no limit"
         n1.c_2[] labels = new n1.c_2[4];
         labels[0] = new n1.c_2(Integer.valueOf(100), "100");
         labels[1] = new n1.c_2(Integer.valueOf(500), "500");
         labels[2] = new n1.c_2(Integer.valueOf(1000), "1000");
         labels[3] = new n1.c_2(Integer.valueOf(0), "不限");
         // A LinkedHashMap keeps the insertion order, so the labels come out in the same order as
         // maxCountOptions.
         LinkedHashMap maxCountLabels = new LinkedHashMap<>(o1.v_2.S(4));
         o1.u_2.V(maxCountLabels, labels);
         DeviceInfoUi.showPanelDialog(activity, "通知历史记录设置", 2131165400,
               new AlertSettingsBuilder(activity, activity, pageSizeOptions, pageSize, maxCountOptions, maxCount, maxCountLabels), "保存",
               new DeferredUiAction(activity, activity, pageSize, maxCount, 1), "取消", new SettingsActionFunction(4), 256);
         return unit;
      }
      default: {
         int marker = AlertHistoryActivity.initMarker;
         // Clearing runs as a coroutine tied to the activity's lifecycle, so it stops if the
         // screen goes away.
         I1.z_2.p(androidx.lifecycle.P_2.d(activity), null, 0, new ClearAlertsCoroutine(activity, null), 3);
         return unit;
      }
      }
   }
}
