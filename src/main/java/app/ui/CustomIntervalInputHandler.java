/*
 * Applies a number typed into a dialog to WidgetSettingsActivity and then dismisses the dialog.
 * Kind 0 stores it as the percent value, saves it through Prefs, and refreshes views and widgets.
 * Any other kind stores it as the refresh interval in minutes under the refresh_interval key,
 * updates the interval selection, and shows a success toast that includes the typed text.
 */
package app.ui;

import com.obrinor.WidgetSettingsActivity;

import app.core.AnimatedDialog;
import app.core.LogLevel;
import app.core.PopupViewUtil;
import app.core.Prefs;

public final class CustomIntervalInputHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final WidgetSettingsActivity activity;
    public final AnimatedDialog dialog;

    public CustomIntervalInputHandler(WidgetSettingsActivity activity, AnimatedDialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object p1) {
        String text = (String) p1;
        switch (kind) {
            case 0:
                // parseInt throws NumberFormatException for non-numeric text. That happens before
                // any field or preference changes, and the dialog stays open.
                activity.percentValue = Integer.parseInt(text);
                Prefs.setPercentValue(activity, Integer.parseInt(text));
                activity.onPercentChanged();
                activity.updateViews();
                activity.refreshWidgets();
                dialog.dismiss();
                return kotlin.Unit.INSTANCE;
            default:
                activity.refreshInterval = Integer.parseInt(text);
                Prefs.getPrefs(activity).edit().putInt("refresh_interval", Integer.parseInt(text)).apply();
                activity.onRefreshIntervalChanged();
                activity.updateIntervalSelection();
                dialog.dismiss();
                PopupViewUtil.showToastDefault(activity, LogLevel.SUCCESS, A1.i.q("\u81ea\u5b9a\u4e49\u95f4\u9694\u5df2\u8bbe\u4e3a ", text, "\u5206\u949f"), null, 24);
                return kotlin.Unit.INSTANCE;
        }
    }
}
