package com.obrinor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.core.CropScaleListener;

/**
 * Shows an image under a fixed crop frame of the target aspect ratio. The image is moved by
 * dragging and zoomed by pinching; it always covers the frame.
 */
public class SimpleCropView extends View {
    public final Matrix matrix = new Matrix();
    public float minScale = 1.0f;
    public float maxScaleFactor = 4.0f;

    private Bitmap bitmap;
    private float aspect = 1.0f;
    private final RectF frame = new RectF();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public SimpleCropView(Context context) {
        super(context);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new CropScaleListener(this));
    }

    /**
     * Reads only the X scale. Every scale this class applies is uniform, so X stands for both
     * axes.
     */
    public static float getCurrentScale(SimpleCropView view) {
        float[] values = new float[9];
        view.matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** The bitmap to crop and the width:height ratio of the crop frame. */
    public void setImage(Bitmap bitmap, int targetWidth, int targetHeight) {
        this.bitmap = bitmap;
        // Width over height of the crop target; for example, 625 x 275 gives about 2.27.
        this.aspect = (float) targetWidth / targetHeight;
        resetMatrix();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private void resetMatrix() {
        int w = getWidth();
        int h = getHeight();
        // Before the first layout the size is 0. onSizeChanged calls this again once the size is
        // known.
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        float margin = 16 * getResources().getDisplayMetrics().density;
        float frameW = w - 2 * margin;
        // The frame takes the full width less a 16 dp margin on each side, then shrinks to the
        // height if it would be too tall. For example, a 1080 x 1920 px view at density 3 with
        // aspect 2 gives a 984 x 492 frame.
        float frameH = frameW / aspect;
        if (frameH > h - 2 * margin) {
            frameH = h - 2 * margin;
            frameW = frameH * aspect;
        }
        frame.set((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
        // The larger ratio makes the image cover the frame on both axes. A 2000 x 500 bitmap in a
        // 984 x 492 frame gives max(0.492, 0.984) = 0.984.
        minScale = Math.max(frameW / bitmap.getWidth(), frameH / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2, frame.centerY() - bitmap.getHeight() * minScale / 2);
    }

    /** Keeps the scale within minScale..minScale*maxScaleFactor and the image over the whole frame. */
    public void constrainMatrix() {
        if (bitmap == null) {
            return;
        }
        float scale = getCurrentScale(this);
        // The scale is clamped about the frame centre before the edge check, because scaling moves
        // the edges.
        if (scale < minScale) {
            matrix.postScale(minScale / scale, minScale / scale, frame.centerX(), frame.centerY());
        } else if (scale > minScale * maxScaleFactor) {
            float target = minScale * maxScaleFactor;
            matrix.postScale(target / scale, target / scale, frame.centerX(), frame.centerY());
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float dx = 0;
        float dy = 0;
        // At or above minScale the image is at least as large as the frame, so a gap can open on
        // only one side per axis.
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector gets every event, including the down, so it can track a pinch from its
        // start.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Drags move the image only with one finger and no pinch. The last position is
                // still updated below, so the next drag step does not jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    constrainMatrix();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // After a finger lifts, tracking continues from the other finger so the image does
                // not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        Path mask = new Path();
        // With even-odd fill the frame rectangle cuts a hole in the full-view rectangle, so only
        // the area outside the frame is darkened.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addRect(frame, Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawRect(frame, framePaint);
    }

    /** The part of the image inside the frame, scaled to outWidth x outHeight. */
    public Bitmap getCroppedBitmap(int outWidth, int outHeight) {
        RectF source;
        // Without a laid-out frame, the result is a centre crop of the bitmap at the target
        // aspect. A 1000 x 1000 bitmap with aspect 2 gives source (0, 250, 1000, 750).
        if (frame.isEmpty()) {
            float w = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspect);
            float h = w / aspect;
            source = new RectF((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
        } else {
            Matrix inverse = new Matrix();
            // The inverse maps the frame from view coordinates back to bitmap pixels.
            matrix.invert(inverse);
            source = new RectF(frame);
            inverse.mapRect(source);
        }
        // The crop is clamped to the bitmap and kept at least 1 px wide and high, because
        // createBitmap rejects empty sizes.
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(source.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(source.height())));
        Bitmap part = Bitmap.createBitmap(bitmap, left, top, width, height);
        return Bitmap.createScaledBitmap(part, outWidth, outHeight, true);
    }
}
