/*
 * Reacts to a theme-change broadcast by scheduling work for one activity on the main thread.
 * onReceive ignores every other action and drops the broadcast once the activity is finishing or
 * destroyed. Otherwise it posts an A0.w_2, built from the activity, 8 and the callback, to the
 * main looper.
 */
package app.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeChangeReceiver extends BroadcastReceiver {
    public final AppCompatActivity activity;
    public final Runnable callback;

    public ThemeChangeReceiver(AppCompatActivity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (Intrinsics.areEqual(intent.getAction(), "com.obrinor.THEME_CHANGED")) {
            Activity activity = this.activity;
            // This check runs only when the broadcast arrives. The activity can still finish
            // before the posted task runs.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new A0.w_2(activity, 8, this.callback));
        }
    }
}
