package app.ui;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value type pairing an alert type filter with a read status filter; the no-argument form uses
 * "all" for both.
 */
public final class AlertFilter {
    public final String readStatus;
    public final String type;

    public AlertFilter() {
        this("all", "all");
    }

    public AlertFilter(String type, String readStatus) {
        this.type = type;
        this.readStatus = readStatus;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AlertFilter)) {
            return false;
        }
        AlertFilter alertFilter = (AlertFilter) obj;
        return Intrinsics.areEqual(this.type, alertFilter.type) && Intrinsics.areEqual(this.readStatus, alertFilter.readStatus);
    }

    public final int hashCode() {
        // Calls hashCode on both fields, so it throws if either is null, although equals handles
        // nulls.
        return this.readStatus.hashCode() + (this.type.hashCode() * 31);
    }

    public final String toString() {
        return "AlertFilter(type=" + this.type + ", readStatus=" + this.readStatus + ")";
    }
}
