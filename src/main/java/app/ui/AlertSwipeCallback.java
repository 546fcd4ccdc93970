/*
 * Draws the swipe feedback for rows in the alert history list and acts when a swipe is released.
 * onChildDraw paints a rounded background behind the moving row: green for a right swipe and red
 * for a left one. The background's opacity grows with the swipe distance, a label appears past the
 * lower threshold, and the row shrinks slightly. It also records the farthest offset in
 * swipeOffset. clearView resets the row and reads that offset. If the swipe passed fullSwipeRatio,
 * or halfSwipeRatio with enough activity velocity, it launches AlertItemStyler for a right swipe
 * or AlertHistoryReloader for a left one on the activity's lifecycle scope.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinor.AlertHistoryActivity;

import app.alerts.AlertRecord;
import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineStart;
import app.list.ItemViewHolder;
import app.list.ListAdapterBase;
import app.list.TouchCallback;
import kotlin.ranges.RangesKt;
import androidx.core.view.ViewCompat;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.List;
import java.util.WeakHashMap;

public final class AlertSwipeCallback extends TouchCallback {
    public final AlertHistoryActivity activity;
    /**
     * Fraction of the row width that commits a swipe whatever the speed.
     */
    public final float fullSwipeRatio;
    /**
     * Lower fraction that commits a swipe only when activity.swipeVelocity is at least minSpeed;
     * it is also where the label starts to show.
     */
    public final float halfSwipeRatio;
    public final float minSpeed;
    /**
     * One paint shared by every frame; onChildDraw changes its alpha each time it draws a label.
     */
    public final Paint textPaint;

    /** Largest horizontal offset reached during the current swipe. */
    public float swipeOffset;

    public AlertSwipeCallback(AlertHistoryActivity alertHistoryActivity) {
        this.activity = alertHistoryActivity;
        this.cachedMaxScrollSpeed = -1;
        Paint paint = new Paint();
        paint.setColor(-1);
        int i = AlertHistoryActivity.CLASS_INIT;
        // Label size is 14 dp in pixels, e.g. 42 px at density 3.
        paint.setTextSize(14 * alertHistoryActivity.getResources().getDisplayMetrics().density);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        this.textPaint = paint;
        this.fullSwipeRatio = 0.35f;
        this.halfSwipeRatio = 0.2f;
        this.minSpeed = 600.0f;
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, ItemViewHolder holder, float f, float f2, int i, boolean z) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        Intrinsics.checkNotNullParameter(recyclerView, "rv");
        Intrinsics.checkNotNullParameter(holder, "vh");
        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        RectF rectF = null;
        Paint paint = null;
        // With the row at rest and no active touch, the offset is cleared so the next swipe starts
        // from zero.
        if (f == 0.0f && !z) {
            this.swipeOffset = 0.0f;
            super.onChildDraw(canvas, recyclerView, holder, f, f2, i, z);
            return;
        }
        // Keeps the largest magnitude seen; the sign comes from the frame that set it.
        if (Math.abs(f) > Math.abs(this.swipeOffset)) {
            this.swipeOffset = f;
        }
        float width = view.getWidth();
        float ratio = Math.abs(f) / width;
        int i2 = AlertHistoryActivity.CLASS_INIT;
        AlertHistoryActivity alertHistoryActivity = this.activity;
        float f3 = 14 * alertHistoryActivity.getResources().getDisplayMetrics().density;
        // While the item settles back, keep showing the farthest offset reached
        float progress = ratio;
        // After release the row animates back, so progress uses the recorded maximum to keep the
        // colour and label from fading on the way. Example: dragged to 0.3 of the width and
        // released, at 0.1 on the way back progress stays 0.3.
        if (!z && Math.abs(f) > 0.0f) {
            progress = Math.abs(this.swipeOffset) / width;
        }
        // Opacity is 500 × progress clamped to 0..220, e.g. 0.2 gives 100, and anything from 0.44
        // up gives 220.
        int alpha = RangesKt.coerceIn((int) (500.0f * progress), 0, 220);
        Paint backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        if (f > 0.0f) {
            backgroundPaint.setColor(Color.argb(alpha, 76, 175, 80));
            // The rectangle covers only the strip uncovered by the row, from the left edge to left
            // + f.
            rectF = new RectF(view.getLeft(), view.getTop(), view.getLeft() + f, view.getBottom());
        } else {
            backgroundPaint.setColor(Color.argb(alpha, 244, 67, 54));
            rectF = new RectF(view.getRight() + f, view.getTop(), view.getRight(), view.getBottom());
        }
        canvas.drawRoundRect(rectF, f3, f3, backgroundPaint);
        float f4 = this.halfSwipeRatio;
        if (progress >= f4) {
            // Same commit rule as clearView, so a fully opaque label tells the user the release
            // will act, and 160 alpha tells them it will not.
            if (progress >= this.fullSwipeRatio || (progress >= f4 && alertHistoryActivity.swipeVelocity >= this.minSpeed)) {
                paint = this.textPaint;
                paint.setAlpha(255);
            } else {
                paint = this.textPaint;
                paint.setAlpha(160);
            }
            String str = f > 0.0f ? "已读  ✓" : "✕  删除";
            float textWidth = paint.measureText(str);
            // Centres the label in the revealed strip, e.g. f = 300 and textWidth = 100 put it at
            // left + 100. The baseline sits about a third of the text size below the row's
            // vertical centre.
            canvas.drawText(str, f > 0.0f ? ((f - textWidth) / 2.0f) + view.getLeft() : ((Math.abs(f) - textWidth) / 2.0f) + (view.getRight() + f), view.getTop() + (view.getHeight() / 2.0f) + (paint.getTextSize() / 3.0f), paint);
        }
        // Shrinks by at most 2.5%: ratio 0.5 gives 0.9875, and ratio 1 or more gives 0.975.
        float scale = 1.0f - RangesKt.coerceAtMost(ratio * 0.025f, 0.025f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        super.onChildDraw(canvas, recyclerView, holder, f, f2, i, z);
    }

    public final void clearView(RecyclerView recyclerView, ItemViewHolder holder) {
        Intrinsics.checkNotNullParameter(recyclerView, "rv");
        Intrinsics.checkNotNullParameter(holder, "vh");
        // Read before the reset below sets swipeOffset back to zero.
        float f = this.swipeOffset;
        View view = holder.itemView;
        float width = view.getWidth();
        // Position of the holder within its own adapter, or -1
        int position = -1;
        RecyclerView ownerView;
        RecyclerView.Adapter adapter;
        // The absolute position is used only when the holder's binding adapter is the adapter on
        // its parent RecyclerView; otherwise position stays -1 and nothing is committed.
        if (holder.getBindingAdapter() != null && (ownerView = (RecyclerView) view.getParent()) != null && (adapter = ownerView.getAdapter()) != null) {
            int globalPosition = holder.getAbsoluteAdapterPosition();
            if (globalPosition != -1 && holder.getBindingAdapter() == adapter) {
                position = globalPosition;
            }
        }
        AlertRecord alertRecord = null;
        if (position != -1) {
            ListAdapterBase listAdapter = this.activity.adapter;
            if (listAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            List list = listAdapter.differ.currentList;
            Intrinsics.checkNotNullExpressionValue(list, "getCurrentList(...)");
            // The bounds check returns null if the list has shrunk since the row was bound.
            alertRecord = (AlertRecord) ((position < 0 || position >= list.size()) ? null : list.get(position));
        }
        // A Float stored under this tag is restored as the view's elevation, and the tag is then
        // cleared.
        Object tag = view.getTag(2131231030);
        if (tag instanceof Float) {
            float previousElevation = ((Number) tag).floatValue();
            ViewCompat.setElevation(view, previousElevation);
        }
        view.setTag(2131231030, null);
        // Clears translation and scale so a recycled view does not keep the swipe's offset or
        // shrink.
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        this.swipeOffset = 0.0f;
        if (alertRecord == null || position == -1) {
            return;
        }
        float distance = Math.abs(f);
        int i = AlertHistoryActivity.CLASS_INIT;
        // Ignores movements under 10 dp, e.g. 30 px at density 3.
        if (distance < 10 * this.activity.getResources().getDisplayMetrics().density) {
            return;
        }
        float swipeRatio = Math.abs(f) / width;
        // Example with a 1000 px row: 350 px commits; 250 px commits only with velocity ≥ 600; 150
        // px never commits.
        if (swipeRatio >= this.fullSwipeRatio || (swipeRatio >= this.halfSwipeRatio && this.activity.swipeVelocity >= this.minSpeed)) {
            if (f > 0.0f) {
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.activity);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AlertItemStyler(this, holder, this.activity, alertRecord.alertId, null));
            } else if (f < 0.0f) {
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.activity);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AlertHistoryReloader(this.activity, alertRecord.alertId, null));
            }
        }
    }
}
