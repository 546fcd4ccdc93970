package app.core;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import t1.b_2;

public final class DownloadContinuation extends b_2 {

    public Context context;
    public DownloadManager downloadManager;
    public Uri uri;
    public long downloadId;
    public Object result;
    public int state;
    public final RecordSyncRepository owner;

    public DownloadContinuation(RecordSyncRepository owner, b_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object i(Object obj) {
        this.result = obj;
        // Sets the top bit of the state before re-entering the owner
        this.state |= Integer.MIN_VALUE;
        return this.owner.download(0L, null, null, this);
    }
}
