package app.core;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/**
 * Keeps waitAndInstall's locals (context, manager, uri, download id) across a suspension.
 */
public final class DownloadContinuation extends ContinuationImpl {

    public Context context;
    public DownloadManager downloadManager;
    public Uri uri;
    public long downloadId;
    public Object result;
    public int state;
    public final CacheInstaller owner;

    public DownloadContinuation(CacheInstaller owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of the state before re-entering the owner
        this.state |= Integer.MIN_VALUE;
        return this.owner.waitAndInstall(0L, null, null, this);
    }
}
