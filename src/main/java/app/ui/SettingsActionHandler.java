/*
 * One Kotlin callback shared by several settings screens. The mode fixed at construction selects
 * the branch, owner is the activity or view being changed (both Activity and View implement
 * KeyEvent.Callback), and payload carries the branch's extra object. invoke casts its argument to
 * what the mode expects, such as a Dialog, text, a slider Float, a switch Boolean or an index, and
 * every branch returns Unit. Branches that change settings write through Prefs, update the
 * activity's fields, then refresh views and start follow-up work such as alarms, widget updates or
 * confirmation dialogs.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.obrinor.AboutActivity;
import com.obrinor.AppSettingsActivity;
import com.obrinor.MainActivity;
import com.obrinor.NotificationSettingsActivity;
import com.obrinor.TrafficHistoryActivity;
import com.obrinor.WidgetDynamicColorActivity;
import com.obrinor.WidgetSettingsActivity;
import com.obrinor.service.AlarmReceiver;
import com.obrinor.service.BackgroundMonitorService;

import app.core.AnimatedDialog;
import app.core.AppConfig;
import app.core.DeviceInfoUi;
import app.core.Prefs;
import app.core.ThemeColors;
import app.core.UpdateInfo;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.monitor.MonitorControl;
import kotlin.jvm.internal.Intrinsics;
import app.runtime.Outlines;
import kotlin.jvm.internal.Ref;
import app.scheduling.AlarmScheduler;
import app.widget.WidgetProvider;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class SettingsActionHandler implements Function1 {

    /**
     * Values 0 to 10 have their own cases; any other value runs the default, which fills an
     * EditText from a string array.
     */
    public final int mode;
    public final KeyEvent.Callback owner;
    public final Object payload;

    public SettingsActionHandler(KeyEvent.Callback owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object p1) {
        // Only mode 5 uses this, to hold the switch track background when it is a
        // GradientDrawable.
        GradientDrawable gradientDrawable = null;
        switch (mode) {
            case 0: {
                Dialog dialog = (Dialog) p1;
                int i = AboutActivity.INIT_GUARD;
                Intrinsics.checkNotNullParameter(dialog, "d");
                // Modes 0 and 2 do the same thing on the About and main screens: close the prompt,
                // keep the update as pendingUpdate, and start the download with its URL, tag and
                // expected SHA-256.
                dialog.dismiss();
                AboutActivity activity = (AboutActivity) owner;
                UpdateInfo update = (UpdateInfo) payload;
                activity.pendingUpdate = update;
                activity.downloadUpdate(update.apkUrl, update.tagName, update.apkSha256);
                return Unit.INSTANCE;
            }
            case 1: {
                String text = (String) p1;
                int i = AppSettingsActivity.INIT_GUARD;
                Intrinsics.checkNotNullParameter(text, "text");
                // Integer.parseInt throws NumberFormatException on non-numeric text, in which case
                // nothing is saved and dismiss is not reached.
                int seconds = Integer.parseInt(text);
                AppSettingsActivity activity = (AppSettingsActivity) owner;
                activity.refreshSeconds = seconds;
                Prefs prefs = Prefs.instance;
                Prefs.getPrefs(activity).edit().putInt("main_refresh_seconds", seconds).apply();
                activity.updateRefreshLabel();
                ((AnimatedDialog) payload).dismiss();
                return Unit.INSTANCE;
            }
            case 2: {
                Dialog dialog = (Dialog) p1;
                int i = MainActivity.INIT_GUARD;
                Intrinsics.checkNotNullParameter(dialog, "d");
                dialog.dismiss();
                MainActivity activity = (MainActivity) owner;
                UpdateInfo update = (UpdateInfo) payload;
                activity.pendingUpdate = update;
                activity.downloadUpdate(update.apkUrl, update.tagName, update.apkSha256);
                return Unit.INSTANCE;
            }
            case 3: {
                LinearLayout content = (LinearLayout) p1;
                int i = NotificationSettingsActivity.INIT_GUARD;
                Intrinsics.checkNotNullParameter(content, "content");
                NotificationSettingsActivity activity = (NotificationSettingsActivity) owner;
                TextView textView = new TextView(activity);
                textView.setText((String) payload);
                textView.setTextSize(14.0f);
                textView.setTextColor(ThemeColors.getTextColor(activity));
                textView.setLineSpacing(0.0f, 1.4f);
                content.addView(textView);
                return Unit.INSTANCE;
            }
            case 4: {
                float floatValue = (Float) p1;
                int i = NotificationSettingsActivity.INIT_GUARD;
                // The float is truncated toward zero: 12.7 with payload "min" shows "12 min".
                String label = (int) floatValue + " " + (String) payload;
                ((TextView) owner).setText(label);
                return Unit.INSTANCE;
            }
            case 5: {
                boolean enabled = (Boolean) p1;
                NotificationSettingsActivity activity = (NotificationSettingsActivity) owner;
                if (enabled) {
                    int i = NotificationSettingsActivity.INIT_GUARD;
                    // Enabling without notification permission never stores the enabled state: the
                    // branch shows the permission dialog, keeps it in permissionDialog and returns
                    // early.
                    if (!AppConfig.hasNotificationPermission(activity)) {
                        View container = (ViewGroup) payload;
                        View thumb = container.findViewById(2131230891);
                        // The switch visuals are reset and notifications are stored as off only
                        // when both the thumb and track views exist in the payload; otherwise only
                        // the dialog is shown.
                        if (thumb != null) {
                            View track = container.findViewById(2131230892);
                            if (track != null) {
                                // Put the switch back into the off state
                                thumb.animate().translationX(0.0f).setDuration(200L).start();
                                int offColor = ThemeColors.getInactiveColor(activity);
                                Drawable background = track.getBackground();
                                if (background instanceof GradientDrawable) {
                                    gradientDrawable = (GradientDrawable) background;
                                }
                                if (gradientDrawable != null) {
                                    // The track is recoloured only when its background is a
                                    // GradientDrawable.
                                    gradientDrawable.setColor(offColor);
                                }
                                activity.notificationsEnabled = false;
                                Prefs prefs = Prefs.instance;
                                Prefs.setNotificationsEnabled(activity, false);
                                activity.updateSwitchViews();
                                activity.updateOptionViews();
                                activity.setOptionsEnabled(false);
                                int serviceGuard = BackgroundMonitorService.INIT_GUARD;
                                MonitorControl.sync(activity);
                                int alarmGuard = AlarmReceiver.INIT_GUARD;
                                AlarmScheduler.cancel(activity);
                            }
                        }
                        activity.permissionDialog = DeviceInfoUi.showIconDialog(activity, "需要通知权限", 2131165391,
                                new NotificationSettingsCallback(activity, 14), "去授权", new NotificationSettingsCallback(activity, 15), "暂不", null, 384);
                        return Unit.INSTANCE;
                    }
                }
                // Reached when disabling, or when enabling with permission. The order is field,
                // stored setting, views, option enablement, then monitor sync.
                activity.notificationsEnabled = enabled;
                Prefs prefs = Prefs.instance;
                Prefs.setNotificationsEnabled(activity, enabled);
                activity.updateSwitchViews();
                activity.updateOptionViews();
                activity.setOptionsEnabled(enabled);
                int serviceGuard = BackgroundMonitorService.INIT_GUARD;
                MonitorControl.sync(activity);
                // Alarms are scheduled on enable and cancelled on disable; onNotificationsEnabled
                // runs only when enabling, after scheduling.
                if (enabled) {
                    int alarmGuard = AlarmReceiver.INIT_GUARD;
                    AlarmScheduler.schedule(activity);
                } else {
                    int alarmGuard = AlarmReceiver.INIT_GUARD;
                    AlarmScheduler.cancel(activity);
                }
                if (enabled) {
                    activity.onNotificationsEnabled();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Dialog dialog = (Dialog) p1;
                int i = TrafficHistoryActivity.INIT_GUARD;
                Intrinsics.checkNotNullParameter(dialog, "d");
                Prefs prefs = Prefs.instance;
                Ref.IntRef pageSize = (Ref.IntRef) payload;
                int size = pageSize.element;
                TrafficHistoryActivity activity = (TrafficHistoryActivity) owner;
                Intrinsics.checkNotNullParameter(activity, "ctx");
                // The new page size is stored and applied, and the view resets to page 1 before
                // loadPage, so the listing restarts at the first page of the new size.
                Prefs.getPrefs(activity).edit().putInt("traffic_page_size", size).apply();
                activity.pageSize = pageSize.element;
                activity.currentPage = 1;
                activity.loadPage();
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            case 7: {
                boolean enabled = (Boolean) p1;
                int i = WidgetDynamicColorActivity.INIT_GUARD;
                WidgetDynamicColorActivity activity = (WidgetDynamicColorActivity) owner;
                boolean supported = activity.isDynamicColorSupported();
                View toggle = (View) payload;
                // On a device without dynamic color support, the toggle is forced off and nothing
                // is stored.
                if (!supported) {
                    DeviceInfoUi.setChecked(toggle, false);
                } else {
                    if (enabled) {
                        Prefs prefs = Prefs.instance;
                        // A conflict exists when follow-app theme is on, the theme mode is
                        // anything but "follow_app", or the manual color theme is not 0. The
                        // message says enabling dynamic color turns off follow-app theme and
                        // manual colors, and that only one of the three modes can be on. The
                        // toggle is reset off, and turning it on is left to the SwitchAction (mode
                        // 3) that confirming runs.
                        if (Prefs.isWidgetFollowAppTheme(activity) || !Prefs.getWidgetThemeMode(activity).equals("follow_app") || Prefs.getWidgetColorTheme(activity) != 0) {
                            // Another color mode is active, ask before switching it off
                            DeviceInfoUi.instance.showConfirmDialog(activity, "互斥提醒", "开启「动态配色」将自动关闭「跟随应用主题」及手动配色设置，由壁纸颜色独立控制配色方案。三种配色模式只能开启一种。", "继续开启", "取消", new SwitchAction(activity, toggle, 3));
                            DeviceInfoUi.setChecked(toggle, false);
                            return Unit.INSTANCE;
                        }
                    }
                    Prefs prefs = Prefs.instance;
                    // Reached when disabling, or when enabling with no conflict. The setting is
                    // stored and applied, then widgets are updated with the flag true.
                    Prefs.setWidgetDynamicColor(activity, enabled);
                    activity.applyDynamicColor(enabled);
                    int widgetGuard = WidgetProvider.INIT_GUARD;
                    AlarmScheduler.updateWidgets(activity, true);
                }
                return Unit.INSTANCE;
            }
            case 8: {
                boolean enabled = (Boolean) p1;
                int i = WidgetSettingsActivity.INIT_GUARD;
                WidgetSettingsActivity activity = (WidgetSettingsActivity) owner;
                // Only enabling follow-app theme while dynamic color is on needs confirmation.
                // Disabling, or enabling without a conflict, is applied directly.
                if (enabled && activity.isDynamicColorEnabled()) {
                    View toggle = (View) payload;
                    DeviceInfoUi.instance.showConfirmDialog(activity, "互斥提醒", "开启「跟随应用主题」将自动关闭「动态配色」，小组件配色将恢复为应用主题控制。", "继续开启", "取消", new SwitchAction(activity, toggle, 4));
                    DeviceInfoUi.setChecked(toggle, false);
                } else {
                    Prefs prefs = Prefs.instance;
                    Prefs.setWidgetFollowAppTheme(activity, enabled);
                    activity.refreshPreview();
                    activity.updateFollowAppState(enabled, true);
                    activity.applyWidgetTheme();
                }
                return Unit.INSTANCE;
            }
            case 9: {
                // The slider Float is truncated to a whole percent: 72.9 becomes 72, shown as
                // "72%".
                int opacity = (int) ((Float) p1).floatValue();
                WidgetSettingsActivity activity = (WidgetSettingsActivity) owner;
                activity.widgetOpacity = opacity;
                String label = Outlines.concat(opacity, "%");
                ((TextView) payload).setText(label);
                Prefs prefs = Prefs.instance;
                Prefs.setWidgetOpacity(activity, opacity);
                activity.updateOpacityPreview();
                // Cancel the pending refresh so only the latest value is applied
                Job job = activity.opacityJob;
                if (job != null) {
                    job.cancel(null);
                }
                activity.opacityJob = BuildersKt.launch(
                        LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshWidgetCoroutine(activity, null));
                return Unit.INSTANCE;
            }
            case 10: {
                boolean enabled = (Boolean) p1;
                ((WidgetSettingsActivity) owner).iconEnabled = enabled;
                // A disabled icon is drawn at 35% opacity.
                float alpha = enabled ? 1.0f : 0.35f;
                ((ImageView) payload).setAlpha(alpha);
                return Unit.INSTANCE;
            }
            default: {
                int index = (Integer) p1;
                // p1 is an index into the payload array; an out-of-range index throws
                // ArrayIndexOutOfBoundsException.
                String value = ((String[]) payload)[index];
                ((EditText) owner).setText(value);
                return Unit.INSTANCE;
            }
        }
    }
}
