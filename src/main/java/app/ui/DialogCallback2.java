/*
 * Acts as a dialog button action. It passes the dialog to the callback when there is one,
 * otherwise it dismisses the dialog itself.
 */
package app.ui;

import app.core.AnimatedDialog;

public final class DialogCallback2 implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;
    public final AnimatedDialog dialog;

    public DialogCallback2(kotlin.jvm.functions.Function1 callback, AnimatedDialog dialog, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        kotlin.jvm.functions.Function1 callback = this.callback;
        // When a callback is present the dialog is not dismissed here, so closing it is up to the
        // callback.
        if (callback != null) {
            callback.invoke(dialog);
        } else {
            dialog.dismiss();
        }
        return kotlin.Unit.INSTANCE;
    }
}
