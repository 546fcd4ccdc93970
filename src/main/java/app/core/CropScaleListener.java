/*
 * Zooms a SimpleCropView's matrix with pinch gestures, refusing any step whose resulting scale
 * falls outside minScale to minScale times maxScaleFactor. An accepted step scales around the
 * gesture focus, then the view constrains its matrix and redraws.
 */
package app.core;

import android.view.ScaleGestureDetector;

import com.obrinor.util.SimpleCropView;
import kotlin.jvm.internal.Intrinsics;

public final class CropScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final SimpleCropView cropView;

    public CropScaleListener(SimpleCropView simpleCropView) {
        this.cropView = simpleCropView;
    }

    @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "detector");
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        SimpleCropView simpleCropView = this.cropView;
        float newScale = SimpleCropView.getCurrentScale(simpleCropView) * scaleFactor;
        float minScale = simpleCropView.minScale;
        // For example, minScale 1 and maxScaleFactor 4 give a range of 1 to 4. A current scale of
        // 2 with factor 1.5 gives 3 and is applied, while factor 2.5 gives 5 and is refused.
        float maxScale = simpleCropView.maxScaleFactor * minScale;
        // Ignore gestures that would leave the allowed zoom range
        if (newScale < minScale || newScale > maxScale) {
            // Returning false leaves the event unhandled, so the detector keeps accumulating the
            // factor from the last handled event.
            return false;
        }
        simpleCropView.matrix.postScale(scaleFactor, scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
        simpleCropView.constrainMatrix();
        simpleCropView.invalidate();
        return true;
    }
}
