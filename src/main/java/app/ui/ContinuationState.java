/*
 * Holds the locals and resume label for one suspended call of the alerts page loader, with the
 * receiver kept in f$0.
 */
package app.ui;

// Suspended state of AlertsViewModel.loadAlertPage$default
public final class ContinuationState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AlertsViewModel L$0;
    public Object L$1;
    public int I$0;
    public int I$1;
    public int I$2;
    public Object result;
    public int label;
    public final AlertsViewModel f$0;

    public ContinuationState(AlertsViewModel $receiver, kotlin.coroutines.Continuation completion) {
        super(completion);
        f$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        result = $result;
        // Setting the sign bit of label marks this continuation as resumed before the stored
        // result is returned.
        label |= Integer.MIN_VALUE;
        return $result;
    }
}
