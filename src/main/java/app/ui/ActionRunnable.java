package app.ui;

import com.obrinor.WidgetSettingsActivity;

public final class ActionRunnable implements Runnable
{
    public final int mode;

    public final z1.a_2 action;

    public ActionRunnable(int mode, z1.a_2 action)
    {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final void run()
    {

        // Every mode simply invokes the stored action on whatever thread runs this Runnable.
        switch (mode) {
            case 0:
            z1.a_2 callback = action;
            int i = WidgetSettingsActivity.initFlag;
            callback.invoke();
            break;

            default:
            z1.a_2 callback1 = action;
            callback1.invoke();
            break;
        }
    }
}
