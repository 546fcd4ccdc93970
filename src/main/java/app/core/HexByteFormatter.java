package app.core;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

/**
 * Formats a byte as two lowercase hex digits, for joinToString (its one caller passes kind 28).
 */
public final class HexByteFormatter implements Function1 {
    public final int kind;

    public HexByteFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            default:
                // Any argument that is not a Byte throws ClassCastException.
                Byte value = (Byte) obj;
                // %02x prints a negative byte unsigned: -5 gives "fb", 10 gives "0a".
                return String.format("%02x", Arrays.copyOf(new Object[]{value}, 1));
        }
    }
}
