package app.functions;

import continuation.ContinuationBase;
import core.Function;

public interface TernaryOperation extends Function {

    /**
     * Receives a continuation as its third argument, alongside the two operands.
     */
    Object transform(Object a, Object b, ContinuationBase k);
}
