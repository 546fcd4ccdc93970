package app.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.EditText;

import app.core.DeviceInfoUi;
import app.core.Prefs;
import app.util.FormatUtils;

import com.obrinor.BackgroundKeepAliveActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * Runs one action of the background keep-alive screen, chosen by kind. The default kind is the
 * battery optimisation exemption request.
 */
public final class BatteryOptimizationAction implements Function0 {
    public final int kind;
    public final BackgroundKeepAliveActivity activity;

    public BatteryOptimizationAction(BackgroundKeepAliveActivity backgroundKeepAliveActivity, int i) {
        this.kind = i;
        this.activity = backgroundKeepAliveActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return Unit.INSTANCE;
            case 1:
                String str = Build.MANUFACTURER;
                // Locale.ROOT keeps the lowercasing independent of the device language before
                // substring matching.
                String lowerCase = str.toLowerCase(Locale.ROOT);
                // vendor specific auto start / battery management screens
                ArrayList result = new ArrayList();
                if (StringsKt.contains(lowerCase, "xiaomi", false) || StringsKt.contains(lowerCase, "redmi", false)) {
                    result.add(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                } else if (StringsKt.contains(lowerCase, "huawei", false) || StringsKt.contains(lowerCase, "honor", false)) {
                    result.add(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                    result.add(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                } else if (StringsKt.contains(lowerCase, "oppo", false) || StringsKt.contains(lowerCase, "realme", false)) {
                    result.add(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"));
                    result.add(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"));
                } else if (StringsKt.contains(lowerCase, "vivo", false) || StringsKt.contains(lowerCase, "iqoo", false)) {
                    result.add(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                    result.add(new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity"));
                } else if (StringsKt.contains(lowerCase, "meizu", false)) {
                    result.add(new ComponentName("com.meizu.safe", "com.meizu.safe.security.SHOW_APPSEC"));
                } else if (StringsKt.contains(lowerCase, "samsung", false)) {
                    result.add(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"));
                }
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(result, 10));
                Iterator it = result.iterator();
                while (it.hasNext()) {
                    ComponentName componentName = (ComponentName) it.next();
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(268435456);
                    arrayList.add(intent);
                }
                // the first screen that opens wins
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    // A component missing on this ROM or not exported makes startActivity throw,
                    // and the next candidate is tried.
                    try {
                        this.activity.startActivity((Intent) it2.next());
                        return Unit.INSTANCE;
                    } catch (Exception unused) {
                    }
                }
                // Reached only when no vendor screen opened, including when the list was empty.
                try {
                    BackgroundKeepAliveActivity backgroundKeepAliveActivity = this.activity;
                    Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent2.setData(Uri.parse("package:" + backgroundKeepAliveActivity.getPackageName()));
                    intent2.addFlags(268435456);
                    backgroundKeepAliveActivity.startActivity(intent2);
                } catch (Exception e) {
                    FormatUtils.logWithMessage("Opening app detail settings failed: ", e.getMessage(), "BatteryHelper", false);
                }
                return Unit.INSTANCE;
            case 2:
                BackgroundKeepAliveActivity backgroundKeepAliveActivity2 = this.activity;
                try {
                    Intent intent3 = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    intent3.addFlags(268435456);
                    backgroundKeepAliveActivity2.startActivity(intent3);
                } catch (Exception e2) {
                    // This failure is logged with the last argument true, unlike the other
                    // failures here.
                    FormatUtils.logWithMessage("open accessibility settings FAILED: ", e2.getMessage(), "BgKeepAlive", true);
                }
                return Unit.INSTANCE;
            case 3:
                BackgroundKeepAliveActivity activity = this.activity;
                String customTitle = Prefs.getCustomTitle(activity);
                String customText = Prefs.getCustomText(activity);
                EditText titleInput = DeviceInfoUi.createInputField(activity, "通知标题（留空使用默认）", customTitle, 1);
                EditText textInput = DeviceInfoUi.createInputField(activity, "通知内容（留空使用默认）", customText, 1);
                // 2131165391 is a resource id passed through unchanged. The two dialog actions
                // differ only in constructor argument order, which selects confirm or
                // restore-default behaviour.
                DeviceInfoUi.showPanelDialog(activity, "自定义通知", 2131165391, new BackgroundKeepAliveDialogAction(activity, titleInput, textInput), "确认", new BackgroundKeepAliveDialogAction(titleInput, textInput, activity), "恢复默认", new BackgroundKeepAliveAction(activity, 0), 256);
                return Unit.INSTANCE;
            default:
                // The pending action is cleared before launching, so it is not run again when the
                // screen returns.
                this.activity.pendingAction = null;
                try {
                    BackgroundKeepAliveActivity backgroundKeepAliveActivity3 = this.activity;
                    Intent intent4 = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                    intent4.setData(Uri.parse("package:" + backgroundKeepAliveActivity3.getPackageName()));
                    backgroundKeepAliveActivity3.startActivity(intent4);
                } catch (Exception unused2) {
                    try {
                        // Falls back to the general battery optimisation list when the direct
                        // exemption request cannot be started.
                        this.activity.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                    } catch (Exception e3) {
                        FormatUtils.logWithMessage("Opening battery settings failed: ", e3.getMessage(), "BatteryHelper", false);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
