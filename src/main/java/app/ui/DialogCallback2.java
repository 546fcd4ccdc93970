package app.ui;

import app.core.AnimatedDialog;

/**
 * The callback, if set, becomes responsible for dismissing the dialog; with no callback the dialog
 * is simply dismissed.
 */
public final class DialogCallback2 implements z1.a_2 {
    public final int kind;
    public final z1.l_2 callback;
    public final AnimatedDialog dialog;

    public DialogCallback2(z1.l_2 callback, AnimatedDialog dialog, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        z1.l_2 callback = this.callback;
        if (callback != null) {
            callback.invoke(dialog);
        } else {
            dialog.dismiss();
        }
        return n1.i.a;
    }
}
