/*
 * A no-argument callback for the alert history screen whose mode picks the action. Mode 0 opens a
 * confirmation dialog for clearing history, and mode 1 opens the filter dialog, seeded from the
 * view model's current filter. Mode 2 closes the screen, and mode 3 opens the history settings
 * dialog, seeded from shared preferences. Any other mode launches ClearAlertsCoroutine. The
 * dialogs go through DeviceInfoUi.showPanelDialog, which gets handler objects and button labels.
 * Those handlers share Ref holders with the content builders, so a choice made in the dialog body
 * can reach the button actions after invoke has returned. Every branch returns Unit.
 */
package app.ui;

import com.obrinor.AlertHistoryActivity;

import java.util.LinkedHashMap;
import java.util.List;

import app.core.AlertPrefs;
import app.core.DeviceInfoUi;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AlertHistoryAction implements Function0 {
   /**
    * Selects the branch in invoke. Values outside 0 to 3 all fall to the default branch, which
    * clears alerts.
    */
   public final int mode;
   public final AlertHistoryActivity activity;

   public AlertHistoryAction(AlertHistoryActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      AlertHistoryActivity activity = this.activity;
      Unit unit = Unit.INSTANCE;
      switch (this.mode) {
      case 0: {
         int marker = AlertHistoryActivity.initMarker;
         DeviceInfoUi.showPanelDialog(activity, "清空警报历史", 2131165412, new AlertHistoryHandler(activity, 1), "清空",
               new AlertHistoryHandler(activity, 2), "取消", new SettingsActionFunction(3), 256);
         return unit;
      }
      case 1: {
         int marker = AlertHistoryActivity.initMarker;
         // The Ref holders outlive this call. They are handed to both DeferredUiAction and
         // SettingsMixedHandler, so either can read or replace the selected type and read status.
         // Both start from the AlertFilter the view model holds now.
         Ref.ObjectRef typeRef = new Ref.ObjectRef();
         AlertsViewModel viewModel = activity.viewModel;
         // viewModel is a late-initialised property. Reading it before the activity has assigned
         // it throws UninitializedPropertyAccessException, not a NullPointerException.
         if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
         }
         typeRef.element = ((AlertFilter) viewModel.filter.getValue()).type;
         Ref.ObjectRef levelRef = new Ref.ObjectRef();
         AlertsViewModel currentViewModel = activity.viewModel;
         if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
         }
         levelRef.element = ((AlertFilter) currentViewModel.filter.getValue()).readStatus;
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
         Ref.IntRef pageSize = new Ref.IntRef();
         AlertPrefs prefs = AlertPrefs.instance;
         // Both current values are read from the ufitools_prefs file, with defaults of 10 and 500
         // when the keys were never written.
         pageSize.element = activity.getSharedPreferences("ufitools_prefs", android.content.Context.MODE_PRIVATE).getInt("alert_page_size", 10);
         Ref.IntRef maxCount = new Ref.IntRef();
         maxCount.element = activity.getSharedPreferences("ufitools_prefs", android.content.Context.MODE_PRIVATE).getInt("alert_max_count", 500);
         // These fixed choice lists go to AlertSettingsBuilder together with the current values
         // held in the IntRefs, which the save action later reads back.
         List pageSizeOptions = CollectionsKt.listOf(new Integer[]{10, 20, 50, 100});
         List maxCountOptions = CollectionsKt.listOf(new Integer[]{100, 500, 1000, 0});
         // 0 stands for "no limit"
         Pair[] labels = new Pair[4];
         labels[0] = new Pair(Integer.valueOf(100), "100");
         labels[1] = new Pair(Integer.valueOf(500), "500");
         labels[2] = new Pair(Integer.valueOf(1000), "1000");
         labels[3] = new Pair(Integer.valueOf(0), "不限");
         // mapCapacity(4) sizes the map so that four entries fit without a resize. LinkedHashMap
         // keeps the order 100, 500, 1000, 0 for any code that walks the labels.
         LinkedHashMap maxCountLabels = new LinkedHashMap<>(MapsKt.mapCapacity(4));
         MapsKt.putAll(maxCountLabels, labels);
         DeviceInfoUi.showPanelDialog(activity, "通知历史记录设置", 2131165400,
               new AlertSettingsBuilder(activity, activity, pageSizeOptions, pageSize, maxCountOptions, maxCount, maxCountLabels), "保存",
               new DeferredUiAction(activity, activity, pageSize, maxCount, 1), "取消", new SettingsActionFunction(4), 256);
         return unit;
      }
      default: {
         int marker = AlertHistoryActivity.initMarker;
         // The clearing work runs in the activity's lifecycle scope. It is cancelled when that
         // lifecycle is destroyed, and this call returns at once without waiting for it.
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClearAlertsCoroutine(activity, null));
         return unit;
      }
      }
   }
}
