package app.functions;

import core.Function;

public interface BinaryOperation extends Function {

    /**
     * Both operands and the result are untyped Objects; callers must cast.
     */
    Object combine(Object a, Object b);
}
