package app.ui;

import app.alerts.TrafficRecord;
import app.list.DiffCallback;

/** Diff of traffic rows: kind 1 for day/hour records, 2 for monthly rows; both compare by id and value. */
public final class RecordDiffCallback extends DiffCallback {
    public final int kind;

    public RecordDiffCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean a(Object oldItem, Object newItem) {
        return ((TrafficRecord) oldItem).equals((TrafficRecord) newItem);
    }

    @Override
    public final boolean b(Object oldItem, Object newItem) {
        return ((TrafficRecord) oldItem).id == ((TrafficRecord) newItem).id;
    }
}
