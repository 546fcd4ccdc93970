package androidx.activity;

import app.core.AnimatedDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Function0 by kind. Kind 3 ends an AnimatedDialog's close animation.
 */
public final class d implements Function0<Object> {
    public final int kind;
    public final Object target;

    public d(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Only a default branch; target must be an AnimatedDialog, or the cast throws
        // ClassCastException.
        switch (this.kind) {
            default:
                ((AnimatedDialog) this.target).finishDismiss();
                return Unit.INSTANCE;
        }
    }
}
