package B;

import kotlin.jvm.functions.Function0;

/**
 * Runnable by kind. Kind 21 runs the wrapped action.
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final Function0 action;

    public a_2(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void run() {
        // Only a default branch exists, so any kind invokes the action.
        switch (this.kind) {
            default:
                this.action.invoke();
                return;
        }
    }
}
