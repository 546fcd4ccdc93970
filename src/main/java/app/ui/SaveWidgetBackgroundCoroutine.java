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

/**
 * Runs on a coroutine; the result is null on failure, otherwise the saved path with the image
 * width and height.
 */
public final class SaveWidgetBackgroundCoroutine extends t1.f_2 implements z1.p_2 {

    public final WidgetSettingsActivity activity;

    public final Uri uri;

    public SaveWidgetBackgroundCoroutine(WidgetSettingsActivity activity, Uri uri, r1.d continuation) {
        super(2, continuation);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final r1.d a(Object obj, r1.d continuation) {
        return new SaveWidgetBackgroundCoroutine(this.activity, this.uri, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((SaveWidgetBackgroundCoroutine) a((I1.x_2) obj, (r1.d) obj2)).i(n1.i.a);
    }

    // Copies the picked image into app storage and returns its path with the image size
    @Override
    public final Object i(Object obj) {
        a.a_2.A0(obj);
        Prefs prefs = Prefs.instance;
        Context ctx = this.activity;
        A1.j_2.e("ctx", ctx);
        Uri sourceUri = this.uri;
        A1.j_2.e("sourceUri", sourceUri);
        String str = null;
        try {
            File file = new File(ctx.getFilesDir(), "widget_bg");
            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // output file throws and the failure is logged below.
            if (!file.exists()) {
                file.mkdirs();
            }
            // The timestamp in the name gives each saved image a new file instead of overwriting
            // an earlier one.
            File file2 = new File(file, "custom_bg_" + System.currentTimeMillis() + ".jpg");
            InputStream inputStream = ctx.getContentResolver().openInputStream(sourceUri);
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
                        // The output stream is closed in the inner finally before the input stream
                        // is closed in the outer one.
                        x1.a_2.a(inputStream, fileOutputStream);
                    } catch (Throwable t) {
                        outputError = t;
                        throw t;
                    } finally {
                        x1.b_2.a(fileOutputStream, outputError);
                    }
                } catch (Throwable t) {
                    inputError = t;
                    throw t;
                } finally {
                    x1.b_2.a(inputStream, inputError);
                }
                str = file2.getAbsolutePath();
            }
        } catch (Exception e3) {
            H1.e_2 logSink = AppLog.instance;
            A1.i.u("saveWidgetBgImageToInternal failed: ", e3.getMessage(), "SPUtil", false);
            str = null;
        }
        if (str == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image header to get its size, so no bitmap memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        return new n1.g_2(str, new Integer(options.outWidth), new Integer(options.outHeight));
    }
}
