package app.core;

import android.content.Context;
import java.io.File;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/**
 * Keeps install's locals (context, file) across a suspension.
 */
public final class FileContinuation extends ContinuationImpl {

    public Context context;
    public File file;
    public Object result;
    public int state;
    public final CacheInstaller owner;

    public FileContinuation(CacheInstaller recordSyncRepository, Continuation continuationBase) {
        super(continuationBase);
        this.owner = recordSyncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of the state before re-entering the owner
        this.state |= Integer.MIN_VALUE;
        return this.owner.install(null, null, null, this);
    }
}
