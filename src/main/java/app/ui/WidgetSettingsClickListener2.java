/*
 * Handles the buttons of the widget background dialog on WidgetSettingsActivity, which keeps a
 * pending image path and enabled flag next to the saved ones. Kind 1 confirms: if either value
 * changed, it writes both to preferences, maintains a three-entry image history, deletes local
 * files that leave it, and refreshes widgets, views and caches. The default kind cancels: it
 * deletes an unsaved picked file and restores the pending values from the saved ones. Kind 0 only
 * updates the interval selection. Every kind dismisses the dialog.
 */
package app.ui;

import android.view.View;

import com.obrinor.WidgetSettingsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.core.AnimatedDialog;
import app.core.LogLevel;
import app.core.PopupViewUtil;
import app.core.Prefs;
import app.core.ThemeColors;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WidgetSettingsClickListener2 implements View.OnClickListener {
    public final int kind;
    public final WidgetSettingsActivity activity;
    public final AnimatedDialog dialog;

    public WidgetSettingsClickListener2(WidgetSettingsActivity activity, AnimatedDialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // Re-applies the interval selection from the activity's current value before
                // closing.
                activity.updateIntervalSelection();
                dialog.dismiss();
                return;
            case 1: {
                WidgetSettingsActivity activity = this.activity;
                AnimatedDialog dialog = this.dialog;
                // The path and the flag are compared separately, because the toast later tells a
                // flag-only change apart from a new image.
                boolean imageUriChanged = !Intrinsics.areEqual(activity.pendingBgImageUri, activity.savedBgImageUri);
                boolean imageChanged;
                if (activity.pendingBgImageEnabled != activity.savedBgImageEnabled) {
                    imageChanged = true;
                } else {
                    imageChanged = false;
                }
                // When nothing changed, the dialog is only dismissed and no preference is written.
                if (imageUriChanged || imageChanged) {
                    if (!StringsKt.isBlank(activity.pendingBgImageUri)) {
                        String uri = activity.pendingBgImageUri;
                        Prefs.getPrefs(activity).edit().putString("widget_bg_image_uri", uri).apply();
                        String newUri = activity.pendingBgImageUri;
                        // Move the new image to the front of the history, keep three entries and delete the files of the rest
                        ArrayList list = (ArrayList) CollectionsKt.toMutableList(Prefs.getBgImageHistory(activity));
                        // Removing first keeps duplicates out of the history when a listed image
                        // is chosen again: history [b, a, c] with new a gives [a, b, c].
                        list.remove(newUri);
                        list.add(0, newUri);
                        List lastThreeEntries = CollectionsKt.take(list, 3);
                        // Example: history [x, y, z] with new path w gives [w, x, y, z]. The first
                        // three are kept and removeCount is 1, so only z is removed.
                        int removeCount = list.size() - 3;
                        Iterable removed;
                        if (removeCount <= 0) {
                            removed = CollectionsKt.emptyList();
                        } else if (removeCount == 1) {
                            removed = CollectionsKt.listOf(CollectionsKt.last(list));
                        } else {
                            ArrayList list2 = new ArrayList(removeCount);
                            int size = list.size();
                            for (int i = 3; i < size; i++) {
                                list2.add(list.get(i));
                            }
                            removed = list2;
                        }
                        for (String oldUri : (Iterable<String>) removed) {
                            if (StringsKt.startsWith(oldUri, "content://", false)) {
                                continue;
                            }
                            try {
                                new File(oldUri).delete();
                            } catch (Exception e) {
                            }
                        }
                        // The kept entries are saved under widget_bg_image_history as a JSON array
                        // string.
                        String trimmed = new JSONArray(CollectionsKt.take(lastThreeEntries, 3)).toString();
                        Prefs.getPrefs(activity).edit().putString("widget_bg_image_history", trimmed).apply();
                    }
                    // A blank pending path means the background was cleared. The saved local file
                    // is deleted and dropped from the history, the path key is removed, and the
                    // flag is turned off.
                    if (StringsKt.isBlank(activity.pendingBgImageUri)) {
                        String savedUri = Prefs.getBgImageUri(activity);
                        if (!StringsKt.isBlank(savedUri) && !StringsKt.startsWith(savedUri, "content://", false)) {
                            try {
                                new File(savedUri).delete();
                            } catch (Exception e) {
                            }
                            // The deleted file leaves the history too.
                            List<String> history = new ArrayList<>(Prefs.getBgImageHistory(activity));
                            history.remove(savedUri);
                            Prefs.getPrefs(activity).edit().putString("widget_bg_image_history", new JSONArray(history).toString()).apply();
                        }
                        Prefs.getPrefs(activity).edit().remove("widget_bg_image_uri").putBoolean("widget_bg_image_enabled", false).apply();
                    }
                    // The stored flag is true only when the pending flag is on and a non-blank
                    // path exists, so "enabled" with a blank path stores false.
                    boolean bgEnabled = activity.pendingBgImageEnabled && !StringsKt.isBlank(activity.pendingBgImageUri);
                    Prefs.getPrefs(activity).edit().putBoolean("widget_bg_image_enabled", bgEnabled).apply();
                    activity.savedBgImageUri = activity.pendingBgImageUri;
                    if (activity.pendingBgImageEnabled && !StringsKt.isBlank(activity.savedBgImageUri)) {
                        activity.savedBgImageEnabled = true;
                    } else {
                        activity.savedBgImageEnabled = false;
                    }
                    // ThemeColors' cached background and preview, and their keys, are cleared only
                    // when the path changed. A flag-only change keeps them.
                    if (imageUriChanged) {
                        ThemeColors.cachedBackground = null;
                        ThemeColors.cachedBackgroundKey = "";
                        ThemeColors.cachedPreview = null;
                        ThemeColors.cachedPreviewKey = "";
                    }
                    // Without a usable enabled image, the background option is switched off as
                    // well, if it was on.
                    if ((StringsKt.isBlank(activity.pendingBgImageUri) || !activity.pendingBgImageEnabled) && activity.isBackgroundOptionEnabled()) {
                        Prefs.setBackgroundOptionEnabled(activity, false);
                    }
                    activity.updateWidgets();
                    activity.updateBackgroundViews();
                    activity.updateViews();
                    if (StringsKt.isBlank(activity.pendingBgImageUri)) {
                        PopupViewUtil.showToastDefault(activity, LogLevel.INFO, "\u5c0f\u7ec4\u4ef6\u80cc\u666f\u5df2\u6e05\u9664", null, 24);
                    } else {
                        // A flag-only change gets a message chosen by the new saved flag. A new
                        // path gets the general update message.
                        if (!imageUriChanged && imageChanged) {
                            String msg;
                            if (activity.savedBgImageEnabled) {
                                msg = "\u81ea\u5b9a\u4e49\u80cc\u666f\u5df2\u5f00\u542f";
                            } else {
                                msg = "\u81ea\u5b9a\u4e49\u80cc\u666f\u5df2\u5173\u95ed";
                            }
                            PopupViewUtil.showToastDefault(activity, LogLevel.SUCCESS, msg, null, 24);
                        } else {
                            PopupViewUtil.showToastDefault(activity, LogLevel.SUCCESS, "\u5c0f\u7ec4\u4ef6\u80cc\u666f\u5df2\u66f4\u65b0", null, 24);
                        }
                    }
                }
                dialog.dismiss();
                return;
            }
            default: {
                WidgetSettingsActivity activity = this.activity;
                String oldUri = activity.pendingBgImageUri;
                // Delete a picked file that was neither saved nor kept in the history
                if (!StringsKt.isBlank(oldUri) && !oldUri.equals(activity.savedBgImageUri) && !StringsKt.startsWith(oldUri, "content://", false)) {
                    if (!Prefs.getBgImageHistory(activity).contains(oldUri)) {
                        try {
                            new File(oldUri).delete();
                        } catch (Exception e) {
                        }
                    }
                }
                // Copying both saved values back discards any pick or clear made since the dialog
                // opened.
                activity.pendingBgImageUri = activity.savedBgImageUri;
                activity.pendingBgImageEnabled = activity.savedBgImageEnabled;
                dialog.dismiss();
                return;
            }
        }
    }
}
