/*
 * Adapts a two-argument combine method to Kotlin's Function2, so invoke just forwards to combine.
 */
package app.functions;

import kotlin.jvm.functions.Function2;

public interface BinaryOperation extends Function2<Object, Object, Object> {

    Object combine(Object a, Object b);

    @Override
    default Object invoke(Object a, Object b) {
        return combine(a, b);
    }
}
