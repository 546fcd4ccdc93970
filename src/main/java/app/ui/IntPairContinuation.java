package app.ui;

public final class IntPairContinuation extends t1.f_2 implements z1.q_2 {
    public int I$0;
    public int I$1;

    /**
     * Combines two numbers into a pair when suspended.
     */
    public IntPairContinuation(int arity, r1.d completion) {
        super(arity, completion);
    }

    @Override
    public final Object e(Object p1, Object p2, t1.b_2 p3) {
        int first = ((Number) p1).intValue();
        int second = ((Number) p2).intValue();
        IntPairContinuation cont = new IntPairContinuation(3, p3);
        cont.I$0 = first;
        cont.I$1 = second;
        return cont.i(n1.i.a);
    }

    @Override
    public final Object i(Object $result) {
        // Rethrows if $result carries a failure, before the pair is built.
        a.a_2.A0($result);
        // Returns the pair (I$0, I$1) in the order the values were passed to e.
        return new n1.c_2(new Integer(I$0), new Integer(I$1));
    }
}
