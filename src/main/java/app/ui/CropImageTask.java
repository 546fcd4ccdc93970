package app.ui;

import android.content.Intent;
import android.net.Uri;

import com.obrinor.ImageCropActivity;
import com.obrinor.WidgetSettingsActivity;

import java.io.File;

import app.core.LogLevel;
import app.core.PopupViewUtil;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Copies a picked image into app storage (on IO), then either uses it as it is, when it already
 * has the target size and ratio, or opens the crop screen on the copy; the crop overwrites it.
 */
public final class CropImageTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WidgetSettingsActivity activity;
    public final int targetWidth;
    public final int targetHeight;
    public final Uri uri;
    private int label;

    public CropImageTask(WidgetSettingsActivity activity, int targetWidth, int targetHeight, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CropImageTask(this.activity, this.targetWidth, this.targetHeight, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CropImageTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                result = BuildersKt.withContext(Dispatchers.getIO(), new SaveWidgetBackgroundCoroutine(this.activity, this.uri, null), this);
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        Triple saved = (Triple) result;
        if (saved == null) {
            PopupViewUtil.showToastDefault(this.activity, LogLevel.WARNING, "图片保存失败", null, 24);
            return Unit.INSTANCE;
        }
        String path = (String) saved.getFirst();
        int width = (Integer) saved.getSecond();
        int height = (Integer) saved.getThird();
        float targetRatio = (float) this.targetHeight / this.targetWidth;
        float ratio = width > 0 ? (float) height / width : 0.0f;
        if (Math.abs(ratio - targetRatio) > 0.02f || width < this.targetWidth || height < this.targetHeight) {
            File file = new File(path);
            Intent intent = new Intent(this.activity, ImageCropActivity.class);
            intent.setData(Uri.fromFile(file));
            intent.putExtra("targetW", this.targetWidth);
            intent.putExtra("targetH", this.targetHeight);
            intent.putExtra("saveSubDir", "widget_bg");
            intent.putExtra("saveFileName", file.getName());
            this.activity.cropLauncher.launch(intent);
        } else {
            this.activity.croppedImagePath = path;
            this.activity.backgroundChanged = true;
            this.activity.updateBackgroundPreview();
        }
        return Unit.INSTANCE;
    }
}
