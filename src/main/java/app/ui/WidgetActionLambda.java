/*
 * Action for the widget dynamic color screen whose kind chooses between going to the settings list
 * and closing the activity.
 */
package app.ui;

import com.obrinor.WidgetDynamicColorActivity;

import app.core.Screen;
import app.core.ScreenNavigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WidgetActionLambda implements Function0 {
    // 0 opens the settings list, any other value closes the activity
    public final int kind;
    public final WidgetDynamicColorActivity activity;

    public WidgetActionLambda(WidgetDynamicColorActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        WidgetDynamicColorActivity widgetDynamicColorActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int flag = WidgetDynamicColorActivity.staticFlag;
                // Navigation goes through the shared ScreenNavigator.instance with
                // Screen.SETTINGS_LIST. This path does not finish the activity itself.
                ScreenNavigator.instance.navigate(widgetDynamicColorActivity, Screen.SETTINGS_LIST);
                return unit;
            }
            default: {
                int flag = WidgetDynamicColorActivity.staticFlag;
                // Closing only calls finish, so no preference is written on this path.
                widgetDynamicColorActivity.finish();
                return unit;
            }
        }
    }
}
