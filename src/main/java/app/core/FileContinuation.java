package app.core;

import android.content.Context;
import java.io.File;
import t1.b_2;

public final class FileContinuation extends b_2 {

    public Context context;
    public File file;
    public Object result;
    public int state;
    public final RecordSyncRepository owner;

    public FileContinuation(RecordSyncRepository recordSyncRepository, b_2 continuationBase) {
        super(continuationBase);
        this.owner = recordSyncRepository;
    }

    @Override
    public final Object i(Object obj) {
        this.result = obj;
        // Sets the top bit of the state before re-entering the owner
        this.state |= Integer.MIN_VALUE;
        return this.owner.processFile(null, null, null, this);
    }
}
