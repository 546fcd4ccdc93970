/*
 * Applies the values entered in a config dialog, with mode choosing which dialog it is. Mode 0
 * reads five strings: host, port, username, password and connection mode. Any other mode reads a
 * device ID and a token. Each value is trimmed, then stored both on the activity field and through
 * Prefs. The connection branch always refreshes the views, while the device branch refreshes only
 * when a field actually changed.
 */
package app.ui;

import app.core.Prefs;
import app.core.RequestSigner;

import com.obrinor.ConfigModifyActivity;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ConfigSaveAction implements kotlin.jvm.functions.Function1 {
    public final ConfigModifyActivity activity;
    public final int mode;

    public ConfigSaveAction(ConfigModifyActivity configModifyActivity, int mode) {
        this.mode = mode;
        this.activity = configModifyActivity;
    }

    @Override
    public Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // changed starts at 1 and drops to deviceIdChanged only when the token is left alone. It
        // therefore ends nonzero if either field was updated.
        int changed = 1;
        ConfigModifyActivity configModifyActivity = this.activity;
        int deviceIdChanged = 0;
        int mode = this.mode;
        // The list must hold at least as many entries as the branch reads, five or two. Fewer
        // entries throw IndexOutOfBoundsException.
        List list = (List) obj;
        switch (mode) {
            case 0: {
                int requestCode = ConfigModifyActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(list, "values");
                String host = StringsKt.trim((String) list.get(0)).toString();
                configModifyActivity.host = host;
                Prefs prefs = Prefs.INSTANCE;
                Prefs.saveHost(configModifyActivity, host);
                String port = StringsKt.trim((String) list.get(1)).toString();
                configModifyActivity.port = port;
                Prefs.savePort(configModifyActivity, port);
                String username = StringsKt.trim((String) list.get(2)).toString();
                configModifyActivity.username = username;
                Prefs.saveUsername(configModifyActivity, username);
                String password = StringsKt.trim((String) list.get(3)).toString();
                configModifyActivity.password = password;
                Prefs.savePassword(configModifyActivity, password);
                Prefs.commitAll(configModifyActivity);
                String modeValue = StringsKt.trim((String) list.get(4)).toString();
                Locale locale = Locale.ROOT;
                // Locale.ROOT keeps lowercasing independent of the device language. For example, "
                // AUTO " trims to "AUTO", lowers to "auto", and is stored as the empty mode.
                String lowerCase = modeValue.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                // "auto" is stored as an empty mode
                configModifyActivity.mode = lowerCase.equals("auto") ? "" : lowerCase;
                Prefs.saveMode(configModifyActivity, lowerCase.equals("auto") ? "" : lowerCase);
                configModifyActivity.refreshViews();
                break;
            }
            default: {
                int requestCode = ConfigModifyActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(list, "values");
                String deviceId = StringsKt.trim((String) list.get(0)).toString();
                // Blank input and an unchanged ID are both ignored, so clearing the field never
                // erases a saved device ID.
                if (deviceId.length() > 0 && !deviceId.equals(configModifyActivity.deviceId)) {
                    configModifyActivity.deviceId = deviceId;
                    Prefs prefs = Prefs.INSTANCE;
                    Prefs.saveDeviceId(configModifyActivity, deviceId);
                    deviceIdChanged = 1;
                }
                String token = StringsKt.trim((String) list.get(1)).toString();
                if (token.length() <= 0 || token.equals(configModifyActivity.token)) {
                    changed = deviceIdChanged;
                } else {
                    configModifyActivity.token = token;
                    Prefs prefs = Prefs.INSTANCE;
                    // The token is kept raw under one key and as its SHA-256 hex under another.
                    // Both writes use apply, which returns before the data reaches disk.
                    Prefs.sharedPrefs(configModifyActivity).edit().putString("raw_token", token).apply();
                    String sha256Hex = RequestSigner.sha256Hex(token);
                    Prefs.sharedPrefs(configModifyActivity).edit().putString("auth_token", sha256Hex).apply();
                }
                // Example: an unchanged device ID with a new token gives changed = 1 and a
                // refresh. Both fields unchanged or blank gives changed = 0 and no refresh.
                if (changed != 0) {
                    configModifyActivity.refreshViews();
                    break;
                }
                break;
            }
        }
        return unit;
    }
}
