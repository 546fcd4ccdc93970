package app.core;

import kotlin.ResultKt;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Window;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.lang.ref.WeakReference;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Sets the window background to the bitmap if the window can still be reached.
 */
public final class WindowBackdropJob extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Weak, so a pending job never keeps the window from being collected.
     */
    public final WeakReference windowRef;
    public final Resources resources;

    public final Bitmap bitmap;

    public WindowBackdropJob(WeakReference windowRef, Resources resources, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.windowRef = windowRef;
        this.resources = resources;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance sharing the same window reference, resources and bitmap.
        return new WindowBackdropJob(this.windowRef, this.resources, this.bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WindowBackdropJob) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Null once the window has been collected.
        Window window = (Window) this.windowRef.get();
        // The window may already be gone; then nothing is drawn
        if (window != null) {
            // BitmapDrawable wraps the given bitmap, so it must not be recycled while it is the
            // background.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.resources, this.bitmap);
            window.setBackgroundDrawable(bitmapDrawable);
            return Unit.INSTANCE;
        }
        // Returns null, not Unit, when the window is gone, so callers can tell the two outcomes
        // apart.
        return null;
    }
}
