/*
 * Names a no-argument Kotlin Function0 whose implementers supply invoke returning Object.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

public interface Callback extends Function0<Object> {

    Object invoke();
}
