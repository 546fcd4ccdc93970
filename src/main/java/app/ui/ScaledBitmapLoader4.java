/*
 * Loads an image at reduced size for the widget settings screen, run as a coroutine body that
 * returns the Bitmap or null. The stored string is read as a file path when it contains a slash
 * and names an existing file. Otherwise it is parsed as a Uri and opened through the activity's
 * content resolver. Both branches decode with sample size 4 and close their stream even when
 * decoding throws.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.obrinor.WidgetSettingsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import app.functions.BinaryOperation;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.io.CloseableKt;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.text.StringsKt;

public final class ScaledBitmapLoader4 extends SuspendLambda implements BinaryOperation {
    public final String path;
    public final WidgetSettingsActivity activity;

    public ScaledBitmapLoader4(String str, WidgetSettingsActivity widgetSettingsActivity, Continuation continuation) {
        super(2, continuation);
        this.path = str;
        this.activity = widgetSettingsActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScaledBitmapLoader4(this.path, this.activity, continuation);
    }

    @Override // app.functions.BinaryOperation
    public final Object combine(Object coroutineScope, Object continuation) {
        return ((ScaledBitmapLoader4) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes every fourth pixel in each direction, so a 4000 by 3000 image comes out
            // about 1000 by 750, a sixteenth of the memory.
            options.inSampleSize = 4;
            String str = this.path;
            // A content Uri string contains slashes but names no file, so it still falls through
            // to the Uri branch.
            if (!StringsKt.contains(str, "/", false) || !new File(str).exists()) {
                Uri uri = Uri.parse(str);
                InputStream inputStreamOpenInputStream = this.activity.getContentResolver().openInputStream(uri);
                // Returns null when the provider gives no stream; a stream that BitmapFactory
                // cannot decode also ends in null.
                if (inputStreamOpenInputStream == null) {
                    return null;
                }
                Bitmap bitmapDecodeStream;
                try {
                    bitmapDecodeStream = BitmapFactory.decodeStream(inputStreamOpenInputStream, null, options);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        // closeFinally closes the stream and attaches any close failure to the
                        // original exception.
                        CloseableKt.closeFinally(inputStreamOpenInputStream, th);
                    }
                }
                CloseableKt.closeFinally(inputStreamOpenInputStream, null);
                return bitmapDecodeStream;
            }
            FileInputStream fileInputStream = new FileInputStream(new File(str));
            Bitmap bitmapDecodeStream2;
            try {
                bitmapDecodeStream2 = BitmapFactory.decodeStream(fileInputStream, null, options);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(fileInputStream, th);
                }
            }
            CloseableKt.closeFinally(fileInputStream, null);
            return bitmapDecodeStream2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Lets checked I/O exceptions leave invokeSuspend without a throws clause.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
