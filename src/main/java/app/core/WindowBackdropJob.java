package app.core;

import a.a_2;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Window;
import I1.x_2;
import t1.f_2;
import app.functions.p_2;

import java.lang.ref.WeakReference;

public final class WindowBackdropJob extends f_2 implements p_2 {

    public final WeakReference windowRef;
    public final Resources resources;

    public final Bitmap bitmap;

    public WindowBackdropJob(WeakReference windowRef, Resources resources, Bitmap bitmap, r1.d continuation) {
        super(2, continuation);
        this.windowRef = windowRef;
        this.resources = resources;
        this.bitmap = bitmap;
    }

    @Override
    public final r1.d a(Object obj, r1.d continuation) {
        return new WindowBackdropJob(this.windowRef, this.resources, this.bitmap, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((WindowBackdropJob) a((x_2) obj, (r1.d) obj2)).i(n1.i.a);
    }

    @Override
    public final Object i(Object result) {
        a_2.A0(result);
        Window window = (Window) this.windowRef.get();
        // The window may already be gone; then nothing is drawn
        if (window != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.resources, this.bitmap);
            window.setBackgroundDrawable(bitmapDrawable);
            return n1.i.a;
        }
        return null;
    }
}
