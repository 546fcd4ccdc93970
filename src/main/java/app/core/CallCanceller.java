package app.core;

import okhttp3.Call;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Cancels the call whatever the argument. Both variant values behave the same, and a non-null
 * argument must be a Throwable or the cast fails.
 */
public final class CallCanceller implements Function1 {

    public final int variant;
    public final Call call;

    public CallCanceller(Call call, int i) {
        this.variant = i;
        this.call = call;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both variants cancel the call
        switch (variant) {
            case 0:
                Throwable th = (Throwable) obj;
                this.call.cancel();
                return Unit.INSTANCE;
            default:
                Throwable th2 = (Throwable) obj;
                this.call.cancel();
                return Unit.INSTANCE;
        }
    }
}
