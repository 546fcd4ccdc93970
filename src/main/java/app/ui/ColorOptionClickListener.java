/*
 * Click handler for option rows and popup items. Kinds 0 and 1 write index into the contrast or
 * color-source preference, notify the activity, call AlarmScheduler.schedule and dismiss the
 * Dialog. Any other kind passes index to a Function1 target and dismisses a PopupWindow. target
 * and dismissible are typed Object and cast according to kind, so their actual types must match
 * it.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.obrinor.WidgetDynamicColorActivity;

import i1.AlarmScheduler;
import app.core.Prefs;
import l1.Constants;

public final class ColorOptionClickListener implements View.OnClickListener {
    // 0 saves the contrast option, 1 the color source option, any other value reports a popup item
    public final int kind;
    /**
     * A WidgetDynamicColorActivity for kinds 0 and 1, and a Function1 for any other kind.
     */
    public final Object target;
    public final int index;
    /**
     * A Dialog for kinds 0 and 1 and a PopupWindow otherwise. It is dismissed only after the
     * change is saved or reported.
     */
    public final Object dismissible;

    public ColorOptionClickListener(Object target, int index, Object dismissible, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.dismissible = dismissible;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                int flag = WidgetDynamicColorActivity.staticFlag;
                Prefs prefs = Prefs.instance;
                WidgetDynamicColorActivity activity = (WidgetDynamicColorActivity) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "ctx");
                // The index is stored exactly as received from the row that built this listener.
                Prefs.getPrefs(activity).edit().putInt("widget_dynamic_contrast", this.index).apply();
                activity.onContrastChanged();
                int value = Constants.value;
                AlarmScheduler.schedule(activity, true);
                ((Dialog) this.dismissible).dismiss();
                return;
            }
            case 1: {
                int flag = WidgetDynamicColorActivity.staticFlag;
                Prefs prefs = Prefs.instance;
                WidgetDynamicColorActivity activity = (WidgetDynamicColorActivity) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "ctx");
                Prefs.getPrefs(activity).edit().putInt("widget_dynamic_color_source", this.index).apply();
                activity.onColorSourceChanged();
                int value = Constants.value;
                AlarmScheduler.schedule(activity, true);
                ((Dialog) this.dismissible).dismiss();
                return;
            }
            default: {
                Integer integer = this.index;
                ((kotlin.jvm.functions.Function1) this.target).invoke(integer);
                ((PopupWindow) this.dismissible).dismiss();
                return;
            }
        }
    }
}
