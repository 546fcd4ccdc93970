/*
 * Action for the experimental features screen whose kind chooses between closing the activity and
 * opening WidgetDynamicColorActivity.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;

import com.obrinor.ExperimentalFeaturesActivity;
import com.obrinor.WidgetDynamicColorActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExperimentalNavigationAction implements Function0 {
    // 0 closes the activity, any other value opens the dynamic color screen
    public final int kind;
    public final ExperimentalFeaturesActivity activity;

    public ExperimentalNavigationAction(ExperimentalFeaturesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Unit is returned for both kinds, so callers get no sign of whether navigation happened.
        Unit unit = Unit.INSTANCE;
        ExperimentalFeaturesActivity experimentalFeaturesActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int flag = ExperimentalFeaturesActivity.staticFlag;
                experimentalFeaturesActivity.finish();
                return unit;
            }
            default: {
                int flag = ExperimentalFeaturesActivity.staticFlag;
                // Below API level 31 this path does nothing and still returns Unit, so the dynamic
                // color screen opens only on level 31 or newer.
                if (Build.VERSION.SDK_INT >= 31) {
                    experimentalFeaturesActivity.startActivity(new Intent(experimentalFeaturesActivity, WidgetDynamicColorActivity.class));
                }
                return unit;
            }
        }
    }
}
