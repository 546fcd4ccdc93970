/*
 * Wraps a Kotlin no-argument callback as a Runnable: each run invokes it once whatever the mode,
 * and mode 0 first reads WidgetSettingsActivity.initFlag.
 */
package app.ui;

import com.obrinor.WidgetSettingsActivity;
import kotlin.jvm.functions.Function0;

public final class ActionRunnable implements Runnable
{
    public final int mode;

    public final Function0 action;

    public ActionRunnable(int mode, Function0 action)
    {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final void run()
    {

        switch (mode) {
            case 0:
            Function0 callback = action;
            int i = WidgetSettingsActivity.initFlag;
            callback.invoke();
            break;

            default:
            Function0 callback1 = action;
            callback1.invoke();
            break;
        }
    }
}
