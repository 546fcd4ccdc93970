/*
 * Handles a slider's float value on WidgetSettingsActivity: it truncates the value to an int,
 * shows it in valueView, passes it to callback and saves it. Kind 0 treats the value as the
 * percent value and restarts the widget refresh coroutine. Any other kind treats it as the refresh
 * interval in minutes, stored under the refresh_interval key.
 */
package app.ui;

import android.widget.TextView;

import com.obrinor.WidgetSettingsActivity;

import app.core.Prefs;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class SliderValueListener implements Function1 {
    public final int kind;
    public final WidgetSettingsActivity activity;
    public final TextView valueView;
    public final Function1 callback;

    public SliderValueListener(WidgetSettingsActivity activity, TextView valueView, Function1 callback, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.valueView = valueView;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0:
                float v = (Float) p1;
                // The cast truncates toward zero, so 42.9 becomes 42.
                int intValue = (int) v;
                activity.percentValue = intValue;
                valueView.setText(A1.i.k(intValue, "%"));
                callback.invoke(intValue);
                Prefs.setPercentValue(activity, intValue);
                activity.onPercentChanged();
                // The previous refresh job is cancelled before a new one is launched in the
                // activity's lifecycle scope. refreshJob therefore always refers to the job for
                // the latest slider value, and earlier jobs are asked to stop.
                Job job = activity.refreshJob;
                if (job != null) {
                    job.cancel(null);
                }
                activity.refreshJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshWidgetCoroutine(activity, null));
                return Unit.INSTANCE;
            default:
                float v2 = (Float) p1;
                // Same truncation as kind 0, so 14.7 minutes is stored as 14.
                int intValue2 = (int) v2;
                activity.refreshInterval = intValue2;
                valueView.setText(A1.i.k(intValue2, " \u5206\u949f"));
                callback.invoke(intValue2);
                Prefs.getPrefs(activity).edit().putInt("refresh_interval", intValue2).apply();
                activity.onRefreshIntervalChanged();
                return Unit.INSTANCE;
        }
    }
}
