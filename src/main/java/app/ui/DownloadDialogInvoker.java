/*
 * Turns a download id, passed in as a Long, into a progress dialog on the about screen (mode 0) or
 * the main screen (any other mode). Both branches follow the same order. They store the id, drop
 * the earlier receiver and dialog, build a vertical layout of source label, percentage, bar, size
 * line and status line, and show it through DeviceInfoUi.showDialog. They then cancel the old
 * progress job, reset the byte and time counters and launch a new progress coroutine in the
 * activity's lifecycle scope. The activity fields downloadId, downloadReceiver, downloadDialog,
 * progressJob, lastBytes and lastUpdateTime are the state it shares with the screen.
 */
package app.ui;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.AnimatedDialog;
import app.core.DeviceInfoUi;
import app.core.ThemeColors;
import com.obrinor.AboutActivity;
import com.obrinor.MainActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The activity must match the mode, AboutActivity for 0 and MainActivity otherwise, or the cast
 * inside invoke throws ClassCastException.
 */
public final class DownloadDialogInvoker implements kotlin.jvm.functions.Function1
{
    public final androidx.appcompat.app.AppCompatActivity activity;
    /**
     * Picks the branch: 0 for AboutActivity, every other value for MainActivity.
     */
    public final int mode;

    /**
     * Any value other than 0 labels the source as the domestic mirror and leaves the third dialog
     * button out.
     */
    public final int variant;

    public DownloadDialogInvoker(androidx.appcompat.app.AppCompatActivity activity, int variant, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj)
    {

        switch (mode) {
            case 0: {
            // The argument must be a non-null Long; null or another type throws before any
            // activity state changes.
            long longValue = (Long) obj;
            final AboutActivity ctx = (AboutActivity)activity;
            ctx.downloadId = longValue;
            // The old receiver is unregistered first so it stops getting broadcasts; the platform
            // throws if it was never registered or already removed, and that failure is swallowed
            // so the new dialog still opens.
            if (ctx.downloadReceiver != null)
            {
                try
                {
                    ctx.unregisterReceiver(ctx.downloadReceiver);
                }
                catch (Exception ignored)
                {
                }
            }
            // Cleared even when unregistering failed, so the field never keeps a receiver from an
            // earlier download.
            ctx.downloadReceiver = null;
            // variant 0 downloads from GitHub and offers switching to the mirror
            boolean github = variant == 0;
            // A dialog left by an earlier call is dismissed before the field is overwritten
            // further down, so at most one progress dialog stays on screen.
            AnimatedDialog animatedDialog = ctx.downloadDialog;
            if (animatedDialog != null)
            {
                animatedDialog.dismiss();
            }
            float density = ctx.getResources()
                                       .getDisplayMetrics().density;
            // Every margin, corner radius and bar height below passes through this function
            // together with the screen density, so the sizes follow the display.
            ScaleIntFunction scale = new ScaleIntFunction(0, density);

            // --- Build dialog layout programmatically ---
            final LinearLayout dialogLayout = new LinearLayout(ctx);
            dialogLayout.setOrientation(LinearLayout.VERTICAL);
            dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            final TextView sourceText;
            (sourceText = new TextView(ctx)).setText(github ? "下载源: GitHub 官方" : "下载源: 国内镜像");
            sourceText.setTextSize(12.0F);
            sourceText.setTextColor(ThemeColors.getSecondaryTextColor(ctx));
            sourceText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams perParams = new LinearLayout.LayoutParams(
                -1, -2);
            perParams.bottomMargin = ((Number)scale.invoke(Integer.valueOf(12)))
                                           .intValue();
            sourceText.setLayoutParams(perParams);
            dialogLayout.addView((android.view.View)sourceText);

            // The four views after the source label get framework ids: text1 for the percentage,
            // progress for the bar, text2 for the sizes and summary for the status. These give
            // each view a handle that findViewById can reach later.
            final TextView percentText;
            (percentText = new TextView(ctx)).setId(android.R.id.text1);
            percentText.setText("0%");
            percentText.setTextSize(32.0F);
            // Style 1 is Typeface.BOLD; passing null keeps the default typeface.
            percentText.setTypeface(null, 1);
            percentText.setTextColor(ThemeColors.getPrimaryTextColor(ctx));
            percentText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams perParams2 = new LinearLayout.LayoutParams(
                -1, -2);
            perParams2.bottomMargin = ((Number)scale.invoke(Integer.valueOf(8)))
                                            .intValue();
            percentText.setLayoutParams(perParams2);
            dialogLayout.addView((android.view.View)percentText);

            int themeColor = ThemeColors.getAccentColor(ctx);
            // Shape 0 is GradientDrawable.RECTANGLE, used for both the track and the fill.
            GradientDrawable bgDrawable;
            (bgDrawable = new GradientDrawable()).setShape(0);
            // Keeps the accent's RGB bits (mask 0xFFFFFF) and sets alpha to 0x26, which is 38 of
            // 255 or about 15%; for example, accent 0xFF2196F3 becomes 0x262196F3, a faint track
            // of the same hue.
            bgDrawable.setColor(themeColor & 16777215 | 637534208);
            bgDrawable.setCornerRadius(((Number)scale.invoke(Integer.valueOf(
                4))).intValue());
            GradientDrawable progressFillDrawable;
            (progressFillDrawable = new GradientDrawable()).setShape(0);
            progressFillDrawable.setColor(themeColor);
            progressFillDrawable.setCornerRadius(
                ((Number)scale.invoke(Integer.valueOf(4))).intValue());
            // Gravity 3 is Gravity.LEFT and orientation 1 is ClipDrawable.HORIZONTAL, so the fill
            // shows from the left edge in proportion to its level. ProgressBar maps progress
            // 0..100 to level 0..10000, so progress 40 reveals the left 40%.
            final ClipDrawable progressDrawable = new ClipDrawable(progressFillDrawable, 3,
                                                 1);

            final ProgressBar progressBar;
            (progressBar = new ProgressBar(ctx,
                                           null, android.R.attr.progressBarStyleHorizontal))
            .setId(android.R.id.progress);
            // A max of 100 makes progress a whole percent, in step with the percent text.
            progressBar.setMax(100);
            progressBar.setProgress(0);
            // The layer ids background and progress let ProgressBar find the track and the clip
            // layer; without the progress id the bar would not drive the ClipDrawable's level.
            LayerDrawable layerDrawable = new LayerDrawable(
                (Drawable[]) new Drawable[] {bgDrawable, progressDrawable});
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.progress);
            progressBar.setProgressDrawable(layerDrawable);
            // The bar spans the full width, is 8 scaled units tall and has an 8-unit gap beneath
            // it.
            LinearLayout.LayoutParams progressParams;
            (progressParams = new LinearLayout.LayoutParams(
                 -1, ((Number)scale.invoke(Integer.valueOf(8)))
                 .intValue())).bottomMargin = ((Number)scale.invoke(
                Integer.valueOf(8))).intValue();
            progressBar.setLayoutParams(progressParams);
            dialogLayout.addView((android.view.View)progressBar);

            final TextView sizeText;
            (sizeText = new TextView(ctx)).setId(android.R.id.text2);
            sizeText.setText("0 B / 未知");
            sizeText.setTextSize(13.0F);
            sizeText.setTextColor(ThemeColors.getSecondaryTextColor(ctx));
            sizeText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams sizeParams2;
            (sizeParams2 = new LinearLayout.LayoutParams(
                 -1, -2)).bottomMargin = ((Number)scale.invoke(Integer.valueOf(
                                                                       4))).intValue();
            sizeText.setLayoutParams(sizeParams2);
            dialogLayout.addView((android.view.View)sizeText);

            TextView speedText2;
            (speedText2 = new TextView(ctx)).setId(android.R.id.summary);
            speedText2.setText("等待中...");
            speedText2.setTextSize(12.0F);
            speedText2.setTextColor(ThemeColors.getAccentColor(ctx));
            speedText2.setGravity(Gravity.CENTER);
            speedText2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            dialogLayout.addView((android.view.View)speedText2);

            // Adds the built layout through LayoutGroupAdder, with a background-download button
            // backed by SettingsActionFunction. A mirror-switch button handled by
            // AboutDialogHandler appears only for the GitHub source; for other variants both the
            // label and its handler are null.
            ctx.downloadDialog = DeviceInfoUi.showDialog(ctx, "正在下载",
                    com.obrinor.R.drawable.ic_download, new LayoutGroupAdder(dialogLayout, 0),
                    "后台下载", new SettingsActionFunction(1),
                    github ? "切换镜像源" : null, github ? new AboutDialogHandler(ctx, 3)
                                                       : null, 256);

            // Dismiss handling is attached as soon as the dialog exists, with
            // DialogDismissListener given this activity and mode 0.
            ctx.downloadDialog.setOnDismissListener(new DialogDismissListener(ctx, 0));
            // A job from an earlier call is cancelled before progressJob is replaced, so the old
            // coroutine stops before a new one takes over the shared fields.
            kotlinx.coroutines.Job job = ctx.progressJob;
            if (job != null)
            {
                job.cancel(null);
            }

            // Reset before launch, so the new coroutine starts from zero bytes and the current
            // time rather than from an earlier download's values.
            ctx.lastBytes = 0L;
            ctx.lastUpdateTime = System.currentTimeMillis();
            // Launches with the default start on the activity's lifecycle scope, tying the
            // coroutine to that lifecycle; the returned job is kept so the next call can cancel
            // it.
            ctx.progressJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(ctx),
                                  EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                      new AboutDownloadProgressCoroutine(ctx, null));
            return kotlin.Unit.INSTANCE;
            }

            // Same sequence for MainActivity; only the scale mode, the adder and settings
            // arguments, the mirror handler and the coroutine class differ.
            default: {
            long longValue1 = (Long) obj;
            // Every mode other than 0 lands here, so the activity must be a MainActivity.
            final MainActivity ctx1 = (MainActivity)activity;
            ctx1.downloadId = longValue1;

            if (ctx1.downloadReceiver != null)
            {
                try
                {
                    ctx1.unregisterReceiver(ctx1.downloadReceiver);
                }
                catch (Exception ignored)
                {
                }
            }

            ctx1.downloadReceiver = null;
            // variant 0 downloads from GitHub and offers switching to the mirror
            boolean github1 = variant == 0;
            AnimatedDialog animatedDialog1 = ctx1.downloadDialog;
            if (animatedDialog1 != null)
            {
                animatedDialog1.dismiss();
            }
            float density1 = ctx1.getResources()
                                       .getDisplayMetrics().density;
            // Mode 1 here, where the about branch passes 0, with the same density.
            ScaleIntFunction scale1 = new ScaleIntFunction(1, density1);

            // --- Build dialog layout programmatically ---
            final LinearLayout dialogLayout1 = new LinearLayout(ctx1);
            dialogLayout1.setOrientation(LinearLayout.VERTICAL);
            dialogLayout1.setGravity(Gravity.CENTER_HORIZONTAL);

            final TextView sourceText;
            (sourceText = new TextView(ctx1)).setText(github1 ? "下载源: GitHub 官方" : "下载源: 国内镜像");
            sourceText.setTextSize(12.0F);
            sourceText.setTextColor(ThemeColors.getSecondaryTextColor(ctx1));
            sourceText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams perParams = new LinearLayout.LayoutParams(
                -1, -2);
            perParams.bottomMargin = ((Number)scale1.invoke(Integer.valueOf(12)))
                                           .intValue();
            sourceText.setLayoutParams(perParams);
            dialogLayout1.addView((android.view.View)sourceText);

            final TextView percentText;
            (percentText = new TextView(ctx1)).setId(android.R.id.text1);
            percentText.setText("0%");
            percentText.setTextSize(32.0F);
            percentText.setTypeface(null, 1);
            percentText.setTextColor(ThemeColors.getPrimaryTextColor(ctx1));
            percentText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams perParams2 = new LinearLayout.LayoutParams(
                -1, -2);
            perParams2.bottomMargin = ((Number)scale1.invoke(Integer.valueOf(8)))
                                            .intValue();
            percentText.setLayoutParams(perParams2);
            dialogLayout1.addView((android.view.View)percentText);

            int themeColor = ThemeColors.getAccentColor(ctx1);
            GradientDrawable bgDrawable;
            (bgDrawable = new GradientDrawable()).setShape(0);
            bgDrawable.setColor(themeColor & 16777215 | 637534208);
            bgDrawable.setCornerRadius(((Number)scale1.invoke(Integer.valueOf(
                4))).intValue());
            GradientDrawable progressFillDrawable;
            (progressFillDrawable = new GradientDrawable()).setShape(0);
            progressFillDrawable.setColor(themeColor);
            progressFillDrawable.setCornerRadius(
                ((Number)scale1.invoke(Integer.valueOf(4)))
                    .intValue());
            final ClipDrawable progressDrawable = new ClipDrawable(progressFillDrawable, 3,
                                                 1);

            final ProgressBar progressBar;
            (progressBar = new ProgressBar(ctx1, null, android.R.attr.progressBarStyleHorizontal))
            .setId(android.R.id.progress);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            final LayerDrawable layerDrawable = new LayerDrawable((
                    Drawable[]) new Drawable[] {bgDrawable, progressDrawable});
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.progress);
            progressBar.setProgressDrawable((Drawable) layerDrawable);
            LinearLayout.LayoutParams progressParams;
            (progressParams = new LinearLayout.LayoutParams(
                 -1, ((Number)scale1.invoke(Integer.valueOf(8)))
                 .intValue())).bottomMargin = ((Number)scale1.invoke(
                Integer.valueOf(8))).intValue();
            progressBar.setLayoutParams(progressParams);
            dialogLayout1.addView((android.view.View)progressBar);

            final TextView sizeText;
            (sizeText = new TextView(ctx1)).setId(android.R.id.text2);
            sizeText.setText("0 B / 未知");
            sizeText.setTextSize(13.0F);
            sizeText.setTextColor(ThemeColors.getSecondaryTextColor(ctx1));
            sizeText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams sizeParams2;
            (sizeParams2 = new LinearLayout.LayoutParams(
                 -1, -2)).bottomMargin = ((Number)scale1.invoke(Integer.valueOf(
                                                                        4))).intValue();
            sizeText.setLayoutParams(sizeParams2);
            dialogLayout1.addView((android.view.View)sizeText);

            TextView speedText2;
            (speedText2 = new TextView(ctx1)).setId(android.R.id.summary);
            speedText2.setText("等待中...");
            speedText2.setTextSize(12.0F);
            speedText2.setTextColor(ThemeColors.getAccentColor(ctx1));
            speedText2.setGravity(Gravity.CENTER);
            speedText2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            dialogLayout1.addView((android.view.View)speedText2);

            // Differs from the about branch in LayoutGroupAdder mode 1, SettingsActionFunction(8)
            // and DialogCallback(ctx1, 2) as the mirror handler; the rule that only GitHub gets
            // the third button is unchanged.
            ctx1.downloadDialog = DeviceInfoUi.showDialog(ctx1, "正在下载",
                    com.obrinor.R.drawable.ic_download, new LayoutGroupAdder(dialogLayout1, 1),
                    "后台下载", new SettingsActionFunction(8),
                    github1 ? "切换镜像源" : null, github1 ? new DialogCallback(ctx1, 2) : null, 256);

            // Mode 1 of DialogDismissListener goes with this activity type.
            ctx1.downloadDialog.setOnDismissListener(new DialogDismissListener(ctx1, 1));
            kotlinx.coroutines.Job job = ctx1.progressJob;
            if (job != null)
            {
                job.cancel(null);
            }

            ctx1.lastBytes = 0L;
            ctx1.lastUpdateTime = System.currentTimeMillis();
            // Starts MainDownloadProgressCoroutine in place of the about screen's coroutine, after
            // the same cancel and reset.
            ctx1.progressJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(ctx1),
                                   EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                       new MainDownloadProgressCoroutine(ctx1, null));
            return kotlin.Unit.INSTANCE;
            }
        }
    }
}
