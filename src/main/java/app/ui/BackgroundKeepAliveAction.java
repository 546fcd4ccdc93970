/*
 * A single-argument callback for the keep-alive settings screen, with the branch chosen by action.
 * Action 0 resets the custom notification text, and actions 1 and 2 persist the auto-recover and
 * background-service switches. Action 3 fills a dialog body with a warning message. Any other
 * value turns on exclusion from recents. The argument's runtime type depends on the branch: a
 * Dialog, a Boolean or a LinearLayout. A mismatch fails with ClassCastException. Branches that
 * change a setting save it before asking the activity to refresh the affected views.
 */
package app.ui;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.BackgroundKeepAliveActivity;
import com.obrinor.service.AlarmReceiver;
import com.obrinor.service.BackgroundMonitorService;

import app.alarm.AlarmScheduler;
import app.core.Prefs;
import app.core.ThemeColors;
import app.service.StateSyncer;

import kotlin.jvm.internal.Intrinsics;

public final class BackgroundKeepAliveAction implements kotlin.jvm.functions.Function1 {
   public final int action;
   public final BackgroundKeepAliveActivity activity;

   public BackgroundKeepAliveAction(BackgroundKeepAliveActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object o) {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      BackgroundKeepAliveActivity activity = this.activity;
      switch (this.action) {
      case 0: {
         Dialog dialog = (Dialog) o;
         int marker = BackgroundKeepAliveActivity.initMarker;
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         Prefs prefs = Prefs.instance;
         Intrinsics.checkNotNullParameter(activity, "ctx");
         // Title and text are reset by two separate edits, each applied asynchronously. Then the
         // activity view and the notification are refreshed, and only then is the dialog
         // dismissed.
         Prefs.getPreferences(activity).edit().putString("custom_notif_title", "").apply();
         Prefs.getPreferences(activity).edit().putString("custom_notif_text", "").apply();
         activity.refreshCustomNotification();
         int serviceMarker = BackgroundMonitorService.initMarker;
         StateSyncer.updateNotification(activity);
         dialog.dismiss();
         return unit;
      }
      case 1: {
         // Unboxing means a null argument throws NullPointerException before the preference is
         // written.
         boolean enabled = (Boolean) o;
         int marker = BackgroundKeepAliveActivity.initMarker;
         Prefs prefs = Prefs.instance;
         Intrinsics.checkNotNullParameter(activity, "ctx");
         Prefs.getPreferences(activity).edit().putBoolean("auto_recover_enabled", enabled).apply();
         // Only the enabling path touches the alarm here, by scheduling it after the flag is
         // saved.
         if (enabled) {
            int alarmMarker = AlarmReceiver.initMarker;
            AlarmScheduler.schedule(activity);
         }
         activity.refreshAutoRecoverState();
         return unit;
      }
      case 2: {
         boolean enabled = (Boolean) o;
         int marker = BackgroundKeepAliveActivity.initMarker;
         Prefs prefs = Prefs.instance;
         Intrinsics.checkNotNullParameter(activity, "ctx");
         Prefs.getPreferences(activity).edit().putBoolean("background_service_enabled", enabled).apply();
         int serviceMarker = BackgroundMonitorService.initMarker;
         // Runs after the new flag is saved. The alarm step below follows the same value: it
         // schedules when enabled and cancels when disabled.
         StateSyncer.syncServiceState(activity);
         // the recovery alarm follows the service switch
         if (enabled) {
            int alarmMarker = AlarmReceiver.initMarker;
            AlarmScheduler.schedule(activity);
         } else {
            int alarmMarker = AlarmReceiver.initMarker;
            AlarmScheduler.cancel(activity);
         }
         activity.refreshBackgroundServiceState();
         // Both the service row and the overall summary are refreshed, because this switch affects
         // both.
         activity.refreshStatusSummary();
         return unit;
      }
      case 3: {
         ViewGroup content = (LinearLayout) o;
         int marker = BackgroundKeepAliveActivity.initMarker;
         Intrinsics.checkNotNullParameter(content, "content");
         TextView message = new TextView(activity);
         message.setText("开启后本应用将从最近任务列表中隐藏。\n\n建议您先在最近任务中长按本应用并选择「锁定」，防止系统清理后无法快速找到本应用。\n\n确认要开启吗？");
         message.setTextSize(14.0F);
         message.setTextColor(ThemeColors.textColor(activity));
         // Extra line spacing is 4dp converted to pixels, with a multiplier of 1.0. At density 2.0
         // that adds 8px between lines.
         message.setLineSpacing(4 * message.getResources().getDisplayMetrics().density, 1.0F);
         content.addView(message);
         return unit;
      }
      default: {
         Dialog dialog = (Dialog) o;
         int marker = BackgroundKeepAliveActivity.initMarker;
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         // Confirm path of the warning dialog: exclusion is applied and the view refreshed before
         // the dialog is dismissed.
         activity.setExcludeFromRecents(true);
         activity.refreshExcludeFromRecentsState();
         dialog.dismiss();
         return unit;
      }
      }
   }
}
