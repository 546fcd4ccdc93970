/*
 * Combines two numeric values into a Pair of Integers as a three-argument suspend function whose
 * last argument is the continuation.
 */
package app.ui;

public final class IntPairContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, kotlin.coroutines.Continuation, Object> {
    public int I$0;
    public int I$1;

    public IntPairContinuation(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2, kotlin.coroutines.Continuation p3) {
        int first = ((Number) p1).intValue();
        int second = ((Number) p2).intValue();
        // Each call copies the two ints into a fresh instance and runs it at once, so arguments 4
        // and 7 give Pair(4, 7).
        IntPairContinuation cont = new IntPairContinuation(3, p3);
        cont.I$0 = first;
        cont.I$1 = second;
        return cont.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.ResultKt.throwOnFailure($result);
        return new kotlin.Pair(new Integer(I$0), new Integer(I$1));
    }
}
