package app.core;

import okhttp3.Call;
import app.functions.l_2;

public final class CallCanceller implements l_2 {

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
                return n1.i.a;
            default:
                Throwable th2 = (Throwable) obj;
                this.call.cancel();
                return n1.i.a;
        }
    }
}
