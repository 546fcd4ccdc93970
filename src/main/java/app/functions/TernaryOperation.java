/*
 * Adapts Kotlin's Function3 to a transform method taking two values plus a coroutine Continuation.
 */
package app.functions;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

public interface TernaryOperation extends Function3<Object, Object, Object, Object> {

    Object transform(Object a, Object b, Continuation continuation);

    @Override
    default Object invoke(Object a, Object b, Object c) {
        // The third argument must be a Continuation or null, otherwise this cast throws
        // ClassCastException.
        return transform(a, b, (Continuation) c);
    }
}
