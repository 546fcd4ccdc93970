/*
 * Receives results for the background-image flow of the settings screen. Variant 0 gets the Uri
 * chosen by the user, keeps read access to it, and compares the image's size and shape with the
 * display. A close match is applied as the background directly. Otherwise ImageCropActivity is
 * launched through the activity's cropLauncher, with the display size as the target. Any other
 * variant handles the crop screen's result and applies the saved file.
 */
package app.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.obrinor.AppSettingsActivity;
import com.obrinor.ImageCropActivity;

import java.io.File;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public final class ImagePickResultCallback implements ActivityResultCallback {
    public final int variant;
    public final AppSettingsActivity activity;

    public ImagePickResultCallback(AppSettingsActivity appSettingsActivity, int i) {
        this.variant = i;
        this.activity = appSettingsActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        String stringExtra = null;
        switch (this.variant) {
            case 0:
                Uri uri2 = (Uri) obj;
                int i = AppSettingsActivity.REQUEST_CODE;
                // A null Uri means nothing was picked, so nothing changes.
                if (uri2 != null) {
                    try {
                        // Flag 1 is read permission, kept across restarts. Providers that refuse
                        // persistable grants throw SecurityException, which is ignored so the
                        // image is still used this time.
                        this.activity.getContentResolver().takePersistableUriPermission(uri2, 1);
                    } catch (SecurityException unused) {
                    }
                    DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
                    int widthPixels = displayMetrics.widthPixels;
                    int heightPixels = displayMetrics.heightPixels;
                    try {
                        // Display aspect as height over width; 1080 by 2400 gives about 2.22.
                        float f = (float) heightPixels / widthPixels;
                        InputStream inputStream = this.activity.getContentResolver().openInputStream(uri2);
                        if (inputStream == null) {
                            return;
                        }
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Reads only the image's dimensions without allocating pixels, so even
                            // large images are measured cheaply.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(inputStream, null, options);
                            int i2 = options.outWidth;
                            int i3 = options.outHeight;
                            float f2 = (float) i3 / i2;
                            // Crops when the aspect differs by more than 0.02 or either side is
                            // smaller than the display. On a 1080 by 2400 screen, a 3000 by 4000
                            // image (1.33) is cropped, while a 1080 by 2400 image is applied
                            // directly. If the bounds cannot be read, outWidth is -1 and the size
                            // test sends the image to cropping.
                            if (Math.abs(f2 - f) > 0.02f || i2 < widthPixels || i3 < heightPixels) {
                                Intent intent = new Intent(this.activity, ImageCropActivity.class);
                                intent.setData(uri2);
                                intent.putExtra("targetW", widthPixels);
                                intent.putExtra("targetH", heightPixels);
                                intent.putExtra("saveSubDir", "app_bg");
                                intent.putExtra("saveFileName", "custom_bg.jpg");
                                this.activity.cropLauncher.launch(intent);
                            } else {
                                this.activity.applyBackground(uri2);
                            }
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                CloseableKt.closeFinally(inputStream, th);
                            }
                        }
                        CloseableKt.closeFinally(inputStream, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.activity.applyBackground(uri2);
                    }
                }
                return;
            default:
                ActivityResult activityResult = (ActivityResult) obj;
                int i4 = AppSettingsActivity.REQUEST_CODE;
                // -1 is RESULT_OK; a cancelled crop leaves the background as it was.
                if (activityResult.getResultCode() == -1) {
                    Intent intent2 = activityResult.getData();
                    if (intent2 != null) {
                        stringExtra = intent2.getStringExtra("cropped_file_path");
                    }
                    // A missing or blank path is ignored; otherwise the path is wrapped as a file
                    // Uri for applyBackground.
                    if (stringExtra != null && !StringsKt.isBlank(stringExtra)) {
                        Uri uri = Uri.fromFile(new File(stringExtra));
                        Intrinsics.checkNotNull(uri);
                        this.activity.applyBackground(uri);
                    }
                }
                return;
        }
    }
}
