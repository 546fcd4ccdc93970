/*
 * Fills the LinearLayout passed in as the argument with three parts in order: the appeal text, an
 * optional QR image and a scan hint. Sizes come from the stored density and text color from the
 * stored color. Because views are appended in that order, the hint sits below the image, or
 * directly below the appeal text when there is no bitmap.
 */
package app.ui;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.AboutActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SupportDonationContent implements Function1 {

    public final AboutActivity activity;

    public final Bitmap qrBitmap;

    public final int textColor;

    public final float density;

    public SupportDonationContent(final AboutActivity activity, final Bitmap qrBitmap, final int textColor, final float density) {
        this.activity = activity;
        this.qrBitmap = qrBitmap;
        this.textColor = textColor;
        this.density = density;
    }

    @Override
    public final Object invoke(final Object o) {
        final LinearLayout content = (LinearLayout) o;
        final int initFlag = AboutActivity.initFlag;
        // The cast above lets null through, so this check is what rejects a missing content
        // layout.
        Intrinsics.checkNotNullParameter(content, "content");

        // --- Build donation content programmatically ---
        final AboutActivity activity = this.activity;
        final int textColor = this.textColor;
        final float density = this.density;

        final TextView note1 = new TextView(activity);
        note1.setText("如果你喜欢这个软件,可以考虑请我喝一杯柠檬水哟~（狗头）下滑支持微信/支付宝\uD83D\uDCB0\uD83D\uDCB0\uD83D\uDCB0");
        note1.setTextSize(13f);
        note1.setTextColor(textColor);
        // Only the 1.4 line-spacing multiplier applies; no extra pixels are added.
        note1.setLineSpacing(0f, 1.4f);
        final LinearLayout.LayoutParams note1Params = new LinearLayout.LayoutParams(-1, -2);
        // Margins are a base value times density, truncated to int; at density 2.75 this gives 33
        // px.
        note1Params.bottomMargin = (int)(12 * density);
        note1.setLayoutParams((android.view.ViewGroup.LayoutParams)note1Params);
        content.addView((android.view.View)note1);

        // Without a bitmap the image view is skipped entirely.
        if(qrBitmap != null) {
            final ImageView qrImage = new ImageView(activity);
            qrImage.setImageBitmap(qrBitmap);
            qrImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // With full width and wrap height, adjustViewBounds keeps the bitmap's aspect ratio,
            // so the height follows the stretched width.
            qrImage.setAdjustViewBounds(true);
            // Clipping to the outline makes the image draw only inside the outline from
            // RoundOutlineProvider, which gets 14 * density.
            qrImage.setClipToOutline(true);
            qrImage.setOutlineProvider(new RoundOutlineProvider(14 * density));
            final LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(-1, -2);
            qrImage.setLayoutParams((android.view.ViewGroup.LayoutParams)qrParams);
            content.addView((android.view.View)qrImage);
        }

        final TextView note2 = new TextView(activity);
        note2.setText((CharSequence)"微信 / 支付宝 扫一扫");
        note2.setTextSize(11f);
        note2.setTextColor(textColor);
        // Half alpha dims the hint relative to the appeal text, which shares its color.
        note2.setAlpha(0.5f);
        note2.setGravity(Gravity.CENTER);
        final LinearLayout.LayoutParams note2Params = new LinearLayout.LayoutParams(-1, -2);
        // At density 2.75 this is 27 px, since 27.5 is truncated.
        note2Params.topMargin = (int)(10 * density);
        note2.setLayoutParams((android.view.ViewGroup.LayoutParams)note2Params);
        content.addView((android.view.View)note2);
        return Unit.INSTANCE;
    }
}
