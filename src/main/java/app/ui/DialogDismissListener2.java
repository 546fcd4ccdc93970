/*
 * Click listener that closes the AnimatedDialog it was built with. Kind is a small tag set by the
 * screen that creates the button, but every branch ends the same way, by calling dismiss on that
 * dialog. Unknown tags go through the default branch and dismiss too. Each listener holds one
 * dialog reference, so a listener only ever closes its own dialog.
 */
package app.ui;

import android.view.View;

import com.obrinor.AboutActivity;
import com.obrinor.AppSettingsActivity;
import com.obrinor.ConfigModifyActivity;
import com.obrinor.NotificationSettingsActivity;
import com.obrinor.WidgetSettingsActivity;

import app.core.AnimatedDialog;

public final class DialogDismissListener2 implements View.OnClickListener {
    /**
     * Selects a branch in onClick. Values 0 to 10 have their own case, anything else falls to
     * default, and all of them dismiss.
     */
    public final int kind;
    /**
     * The dialog closed on each click; assigned once in the constructor.
     */
    public final AnimatedDialog dialog;

    public DialogDismissListener2(AnimatedDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AnimatedDialog dialog = this.dialog;
        // Tags map to screens as follows: 0 about, 1 app settings, 2 config modify, 3 and 4
        // notification settings, 5 to 9 widget settings. Each reads that screen's STABLE constant
        // and then dismisses.
        switch (this.kind) {
            case 0: {
                final int stable = AboutActivity.STABLE;
                dialog.dismiss();
                break;
            }
            case 1: {
                final int stable = AppSettingsActivity.STABLE;
                dialog.dismiss();
                break;
            }
            case 2: {
                final int stable = ConfigModifyActivity.STABLE;
                dialog.dismiss();
                break;
            }
            case 3: {
                final int stable = NotificationSettingsActivity.STABLE;
                dialog.dismiss();
                break;
            }
            case 4: {
                final int stable = NotificationSettingsActivity.STABLE;
                dialog.dismiss();
                break;
            }
            case 5: {
                final int stable = WidgetSettingsActivity.STABLE;
                dialog.dismiss();
                break;
            }
            case 6: {
                final int stable = WidgetSettingsActivity.STABLE;
                dialog.dismiss();
                break;
            }
            case 7: {
                final int stable = WidgetSettingsActivity.STABLE;
                dialog.dismiss();
                break;
            }
            case 8: {
                final int stable = WidgetSettingsActivity.STABLE;
                dialog.dismiss();
                break;
            }
            case 9: {
                final int stable = WidgetSettingsActivity.STABLE;
                dialog.dismiss();
                break;
            }
            case 10:
                dialog.dismiss();
                break;
            // A mistyped or new kind still dismisses, so no tag value leaves the dialog open after
            // a click.
            default:
                dialog.dismiss();
                break;
        }
    }
}
