package app.functions;

import core.Function;

public interface Callback extends Function {

    /**
     * Takes no arguments; the caller receives the result as a plain Object.
     */
    Object invoke();
}
