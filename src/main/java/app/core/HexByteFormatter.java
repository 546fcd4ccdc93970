package g1;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

/**
 * R8 lambda group (Function1). Kind 28 formats a byte as two lowercase hex digits.
 */
public final class g_2 implements Function1 {
    public final int kind;

    public g_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            default:
                Byte value = (Byte) obj;
                return String.format("%02x", Arrays.copyOf(new Object[]{value}, 1));
        }
    }
}
