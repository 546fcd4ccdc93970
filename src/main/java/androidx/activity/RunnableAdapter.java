package androidx.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Function0 by kind. Kind 2 runs the wrapped action.
 */
public final class RunnableAdapter implements Function0<Object> {
    public final int kind;
    public final Function0 action;

    public RunnableAdapter(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default:
                this.action.invoke();
                // Returns Unit.INSTANCE because a Function0 caller expects a value; the action's
                // own result is dropped.
                return Unit.INSTANCE;
        }
    }
}
