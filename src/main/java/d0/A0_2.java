package d0;

import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pooled flags-plus-infos record of RecyclerView's view info store (the library's own class is
 * package-private), used by app.update.UpdateCallback.
 */
public final class A0_2 {
    /**
     * Holds at most 20 released records.
     */
    public static final Pools.SimplePool pool = new Pools.SimplePool(20);

    public int a;
    public RecyclerView.ItemAnimator.ItemHolderInfo b;
    public RecyclerView.ItemAnimator.ItemHolderInfo c;

    public static A0_2 a() {
        A0_2 record = (A0_2) pool.acquire();
        // An empty pool gives null, and a new record is made then. Pooled records come back with
        // their old a, b and c.
        return record == null ? new A0_2() : record;
    }
}
