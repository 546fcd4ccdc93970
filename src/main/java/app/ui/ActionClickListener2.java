/*
 * Dispatches a view click to one of eight branches chosen by an integer code. The code fixes what
 * target and argument must be, and each branch casts them at click time, so a listener built with
 * the wrong types fails with ClassCastException only when clicked. The branches toggle a panel
 * with animation, select a log category or widget style, forward text to a handler, run a callback
 * around dismissing a dialog, or open a page-number input dialog.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.obrinor.AppSettingsActivity;
import com.obrinor.DebugLogActivity;
import com.obrinor.R;
import com.obrinor.WidgetSettingsActivity;

import app.core.AnimatedDialog;
import app.core.DeviceInfoUi;
import app.core.LogCategory;
import app.core.PageInputViewBuilder;
import app.core.ThemeColors;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionClickListener2 implements View.OnClickListener {

    /**
     * Read on every click; 0 to 6 have their own cases and any other value runs the default
     * branch.
     */
    public final int action;

    public final Object target;

    public final Object argument;

    public ActionClickListener2(Object target, int action, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (this.action) {
            case 0: {
                int requestCode = AppSettingsActivity.REQUEST_CODE;
                LinearLayout layout = (LinearLayout) obj2;
                // 0 is View.VISIBLE, so a visible panel is animated closed and a hidden or gone
                // one is animated open; the prior state also goes to CustomInputFocusAction2 with
                // the layout and activity.
                boolean visible = layout.getVisibility() == 0;
                DeviceInfoUi.animatePanelVisibility(layout, !visible, new CustomInputFocusAction2(visible, layout, (AppSettingsActivity) obj));
                break;
            }
            case 1: {
                int requestCode = DebugLogActivity.REQUEST_CODE;
                ((DebugLogActivity) obj2).selectCategory((LogCategory) obj);
                break;
            }
            case 2: {
                WidgetSettingsActivity widgetSettingsActivity = (WidgetSettingsActivity) obj2;
                widgetSettingsActivity.selectedStyle = (String) obj;
                widgetSettingsActivity.styleChanged = true;
                widgetSettingsActivity.updatePreview();
                break;
            }
            case 3:
                ((TextChangeHandler) obj2).invoke((String) obj);
                break;
            case 4:
                ((AnimatedDialog) obj2).dismiss();
                ((Function0) obj).invoke();
                break;
            case 5:
                ((TextChangeHandler) obj2).invoke((String) obj);
                break;
            case 6: {
                AppCompatActivity activity = (AppCompatActivity) obj2;
                float density = activity.getResources().getDisplayMetrics().density;
                int primaryColor = ThemeColors.getPrimaryColor(activity);
                int textColor = ThemeColors.getTextColor(activity);
                // The input view is sized with the screen density and tinted with the theme's text
                // and primary colours.
                PageInputViewBuilder pageInputViewBuilder = new PageInputViewBuilder(activity, density, textColor, primaryColor);
                String str = "\u8df3\u8f6c\u5230\u9875\u7801";
                String str2 = "\u8df3\u8f6c";
                String str3 = "\u53d6\u6d88";
                // The handler after the first label is JumpPageHandler wrapping the callback from
                // the argument; the one after the second label is SettingsActionFunction code 26,
                // which only dismisses the dialog it receives.
                DeviceInfoUi.showPanelDialog(activity, str, R.drawable.detail_dialog_bg, pageInputViewBuilder, str2, new JumpPageHandler(1, (Function1) obj), str3, new SettingsActionFunction(26), 256);
                break;
            }
            default:
                ((Function0) obj2).invoke();
                ((AnimatedDialog) obj).dismiss();
                break;
        }
    }
}
