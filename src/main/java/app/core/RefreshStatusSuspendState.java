/*
 * Keeps the suspended state of NotificationHelper.refreshStatus. The helper and context fields
 * hold values saved across a suspension point, result receives the resumed value, and label
 * records where to continue.
 */
package app.core;

import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshStatusSuspendState extends ContinuationImpl {
    public NotificationHelper helper;
    public Context context;
    public Object result;
    public int label;
    public final NotificationHelper owner;

    /**
     * owner is the helper whose refreshStatus is re-entered on resume. completion is resumed by
     * the base class once refreshStatus returns a final value.
     */
    public RefreshStatusSuspendState(NotificationHelper notificationHelper, Continuation completion) {
        super(completion);
        this.owner = notificationHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshStatus(null, 0L, this);
    }
}
