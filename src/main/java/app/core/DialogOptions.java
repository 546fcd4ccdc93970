package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The onDismiss callback of a dialog that needs nothing done when it closes. */
public final class DialogOptions implements Function0<Object> {
    public final int kind;

    public DialogOptions(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
