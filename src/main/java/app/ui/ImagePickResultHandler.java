/*
 * Handles the two activity results of the widget background flow. Kind 0 takes a picked image Uri
 * and starts cropping it. Any other kind takes the cropper's ActivityResult and records the
 * cropped file on WidgetSettingsActivity, then refreshes the background preview.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwnerKt;

import com.obrinor.WidgetSettingsActivity;

import kotlinx.coroutines.BuildersKt;
import kotlin.text.StringsKt;

public final class ImagePickResultHandler implements ActivityResultCallback {

    public final int kind;
    public final WidgetSettingsActivity this$0;

    @Override
    public final void onActivityResult(Object obj) {
        int id = this.kind;
        WidgetSettingsActivity widgetsettingsactivity_local = this.this$0;
        switch (id) {
            case 0:
                Uri uri_local = (Uri) obj;
                // A null Uri, as when the picker returns nothing, skips all work, including the
                // preview refresh.
                if (uri_local != null) {
                    int density_local;
                    try {
                        // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION. Keeping it persistently
                        // lets the image be read again later without a new grant.
                        widgetsettingsactivity_local.getContentResolver().takePersistableUriPermission(uri_local, 1);
                    } catch (SecurityException e) {
                        // The URI may not offer a persistable read permission; continue without it.
                    }
                    float f = widgetsettingsactivity_local.getResources().getDisplayMetrics().density;
                    // The 625 and 275 dp sizes are converted to pixels by screen density, so at
                    // density 2.0 the task receives 1250 and 550.
                    density_local = (int) (625.0f * f);
                    // The task runs in the activity's lifecycle scope, so it is cancelled when the
                    // activity is destroyed. The preview below is refreshed without waiting for
                    // the task to finish.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(widgetsettingsactivity_local), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CropImageTask(widgetsettingsactivity_local, density_local, (int) (f * 275.0f), uri_local, null));
                    widgetsettingsactivity_local.updateBackgroundPreview();
                }
                break;
            default:
                ActivityResult result_local = (ActivityResult) obj;
                int resultCode_tmp = result_local.getResultCode();
                String filePath_local = null;
                // -1 is Activity.RESULT_OK. A cancelled crop, a missing extra or a blank path
                // leaves the previous path and change flag as they were.
                if (resultCode_tmp == -1) {
                    Intent intent = result_local.getData();
                    if (intent != null) {
                        filePath_local = intent.getStringExtra("cropped_file_path");
                    }
                    if (filePath_local != null && !StringsKt.isBlank(filePath_local)) {
                        widgetsettingsactivity_local.croppedImagePath = filePath_local;
                        widgetsettingsactivity_local.backgroundChanged = true;
                    }
                }
                widgetsettingsactivity_local.updateBackgroundPreview();
                break;
        }
    }

    public ImagePickResultHandler(WidgetSettingsActivity this_local, int id) {
        super();
        this.kind = id;
        this.this$0 = this_local;
    }
}
