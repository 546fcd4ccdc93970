/*
 * Runs as a coroutine body that copies an image from a content Uri into a widget_bg folder in the
 * app's private files directory, then reads the copied file's pixel size without decoding the full
 * bitmap. It returns a Triple of absolute path, width and height, or null when the source can't be
 * opened or copying throws an Exception. create builds a fresh instance bound to the same activity
 * and Uri, and invoke starts that instance with Unit.
 */
package app.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.obrinor.WidgetSettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.core.AppLog;
import app.core.Prefs;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SaveWidgetBackgroundCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final WidgetSettingsActivity activity;

    public final Uri uri;

    public SaveWidgetBackgroundCoroutine(WidgetSettingsActivity activity, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveWidgetBackgroundCoroutine(this.activity, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveWidgetBackgroundCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Copies the picked image into app storage and returns its path with the image size
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result, before any file work
        // starts.
        ResultKt.throwOnFailure(obj);
        Prefs prefs = Prefs.instance;
        Context ctx = this.activity;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Uri sourceUri = this.uri;
        Intrinsics.checkNotNullParameter(sourceUri, "sourceUri");
        String str = null;
        try {
            File file = new File(ctx.getFilesDir(), "widget_bg");
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name carries the current time in milliseconds so each pick gets a new file;
            // bytes are copied as-is, so the .jpg suffix is kept whatever the source format is.
            File file2 = new File(file, "custom_bg_" + System.currentTimeMillis() + ".jpg");
            InputStream inputStream = ctx.getContentResolver().openInputStream(sourceUri);
            // A null stream means the provider gave nothing to read; the result stays null and no
            // size is read.
            if (inputStream == null) {
                if (file2.exists()) {
                    file2.delete();
                }
            } else {
                Throwable inputError = null;
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file2);
                    Throwable outputError = null;
                    try {
                        // Copies through an 8192-byte buffer; closeFinally closes the output
                        // stream and then the input stream even if the copy throws, attaching any
                        // close failure as suppressed to the original error.
                        ByteStreamsKt.copyTo(inputStream, fileOutputStream, 8192);
                    } catch (Throwable t) {
                        outputError = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(fileOutputStream, outputError);
                    }
                } catch (Throwable t) {
                    inputError = t;
                    throw t;
                } finally {
                    CloseableKt.closeFinally(inputStream, inputError);
                }
                str = file2.getAbsolutePath();
            }
        } catch (Exception e3) {
            A1.i.u("saveWidgetBgImageToInternal failed: ", e3.getMessage(), "SPUtil", false);
            str = null;
        }
        if (str == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no bitmap; if the file can't be decoded both are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        return new Triple(str, new Integer(options.outWidth), new Integer(options.outHeight));
    }
}
