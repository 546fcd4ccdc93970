/*
 * Compares list items of one record type chosen by kind: 0 means AlertRecord, and any other value
 * means TrafficRecord.
 */
package app.ui;

import app.alerts.AlertRecord;
import app.alerts.TrafficRecord;
import app.list.DiffCallback;

public final class ItemDiffCallback extends DiffCallback {

    public final int kind;

    public ItemDiffCallback(int kind)
    {

        this.kind = kind;
    }

    /**
     * True when the two records are equal under their own equals method.
     */
    @Override
    public final boolean a(Object oldItem, Object newItem)
    {

        switch (kind) {
            case 0:
            return ((AlertRecord)oldItem).equals((AlertRecord)newItem);

            case 1:
            return ((TrafficRecord)oldItem).equals((TrafficRecord)newItem);
        }
        return ((TrafficRecord)oldItem).equals((TrafficRecord)newItem);
    }

    /**
     * Matches on the key alone, alertId for alerts and id for traffic records, so an edited record
     * with an unchanged key still counts as the same item.
     */
    @Override
    public final boolean b(Object oldItem, Object newItem)
    {

        switch (kind) {
            case 0:
            return ((AlertRecord)oldItem).alertId == ((AlertRecord)newItem).alertId;

            case 1:
            return ((TrafficRecord)oldItem).id == ((TrafficRecord)newItem).id;
        }
        return ((TrafficRecord)oldItem).id == ((TrafficRecord)newItem).id;
    }
}
