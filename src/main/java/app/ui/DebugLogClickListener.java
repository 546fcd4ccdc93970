/*
 * Serves several buttons of DebugLogActivity with one click listener, choosing its work by the
 * action code given at construction. Action 0 deletes last_crash.log from the cache directory,
 * hides the crash banner and shows a success toast. Action 1 gives click feedback and starts
 * ClearLogJob on the activity's lifecycle scope. Any other code only gives click feedback.
 */
package app.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.obrinor.DebugLogActivity;

import java.io.File;

import app.core.AppLog;
import app.core.LogLevel;
import app.core.PopupViewUtil;
import app.core.Prefs;
import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.internal.Intrinsics;
import app.lang.FormatUtils;

public final class DebugLogClickListener implements View.OnClickListener {
    public final int action;
    public final DebugLogActivity activity;

    public DebugLogClickListener(DebugLogActivity debugLogActivity, int action) {
        this.action = action;
        this.activity = debugLogActivity;
    }

    @Override
    public final void onClick(View view) {
        DebugLogActivity debugLogActivity = this.activity;
        switch (this.action) {
            case 0:
                int i = DebugLogActivity.CLASS_INIT;
                Prefs prefs = Prefs.instance;
                Prefs.load(debugLogActivity);
                try {
                    File file = new File(debugLogActivity.getCacheDir(), "last_crash.log");
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    FormatUtils.log("clearCrashLog failed: ", e.getMessage(), "CrashHandler", false);
                }
                View crashBanner = debugLogActivity.crashBanner;
                // Throws if the activity has not yet assigned crashBanner.
                if (crashBanner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("crashBanner");
                    throw null;
                }
                // 8 is View.GONE, so the banner stops taking layout space.
                crashBanner.setVisibility(8);
                PopupViewUtil.showToastDefault(debugLogActivity, LogLevel.SUCCESS, "崩溃记录已清除", null, 24);
                break;
            case 1:
                int i2 = DebugLogActivity.CLASS_INIT;
                debugLogActivity.performClickFeedback();
                // The job runs on the activity's lifecycle scope, so it is cancelled if the
                // activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(debugLogActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ClearLogJob(debugLogActivity, null));
                break;
            default:
                int i3 = DebugLogActivity.CLASS_INIT;
                debugLogActivity.performClickFeedback();
                break;
        }
    }
}
