package app.list;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-only callback. A released swipe always springs back, and the subclass acts in clearView.
 */
public abstract class TouchCallback extends ItemTouchHelper.Callback {
    public int cachedMaxScrollSpeed = -1;

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No drag directions are set; only horizontal swipes are allowed.
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Drag is disabled, so no item is ever moved.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // No swipe distance reaches this threshold, so a swipe never completes, onSwiped is never
        // called, and the row springs back.
        return Float.MAX_VALUE;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // No fling reaches this speed, so flinging cannot complete a swipe either.
        return Float.MAX_VALUE;
    }

    public void onChildDraw(Canvas c, RecyclerView recyclerView, ItemViewHolder holder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Subclasses override this typed overload. The base draws the default translation.
        super.onChildDraw(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The cast holds only for ItemViewHolder rows. Any other holder throws ClassCastException.
        onChildDraw(c, recyclerView, (ItemViewHolder) viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public void clearView(RecyclerView recyclerView, ItemViewHolder holder) {
        // The default resets the row's translation. Subclasses act in an override that calls this.
        super.clearView(recyclerView, holder);
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        clearView(recyclerView, (ItemViewHolder) viewHolder);
    }
}
